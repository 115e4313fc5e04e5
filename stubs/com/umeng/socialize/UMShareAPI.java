// Stand-in for Umeng share's QQ/WeChat sign-in: verifies nobody. getPlatformInfo answers onStart
// and keeps the listener in authListener, where a test may report a result.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
	private static final UMShareAPI API = new UMShareAPI();
	/** The listener of the last getPlatformInfo call (read by tests). */
	public static UMAuthListener authListener;

	public static UMShareAPI get(Context ctx) {
		return API;
	}

	public void getPlatformInfo(Activity a, final SHARE_MEDIA platform, final UMAuthListener l) {
		authListener = l;
		new Handler(Looper.getMainLooper()).post(() -> l.onStart(platform));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void release() {
	}
}
