/*
 * Sends and registers broadcasts keyed by action name alone. sendBroadcast wraps the action in an
 * otherwise empty Intent, and registerReceiver builds one filter holding every action given, so a
 * single receiver can hear several actions, such as "show" and "hide".
 */
package com.ww.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 应用内各界面之间的通知，用全局广播，接收方自己 unregisterReceiver
 */
public class BroadcastUtil {

	public static void sendBroadcast(Context context, String action) {
		context.sendBroadcast(new Intent(action));
	}

	public static void registerReceiver(Context context, BroadcastReceiver receiver, String... actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		context.registerReceiver(receiver, filter);
	}
}
