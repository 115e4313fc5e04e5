package com.ww.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ww.cike.util.VersionUtil;
import com.ww.util.email.EmailUtils;

import java.util.Map;

public class DeviceUtil {

	/** True when a network is connected. Silent: callers decide what to show. */
	public static boolean checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The device id, or ANDROID_ID where the phone id cannot be read. */
	public static String getIMEI(Context context) {
		String id = null;
		try {
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			Logger.info("getDeviceId " + e);
		}
		return id != null ? id : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getVersionName(Context context) {
		return EmailUtils.getVersionName(context);
	}

	public static int getVersionCode(Context context) {
		return VersionUtil.getVersionCode(context);
	}

	public static String getPackage(Context context) {
		return context.getPackageName();
	}

	/** Opens the package's launcher screen in a new task, with the given extras. */
	public static void openApk(Context context, String pkg, Map<String, String> extras) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		for (Map.Entry<String, String> e : extras.entrySet()) {
			intent.putExtra(e.getKey(), e.getValue());
		}
		context.startActivity(intent);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
