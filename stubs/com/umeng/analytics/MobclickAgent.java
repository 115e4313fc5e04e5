// Stand-in for Umeng analytics: records nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Empty bodies: unlike Umeng, no session or page is recorded.
 */
public class MobclickAgent {
	public static void onResume(Context ctx) {
	}

	public static void onPause(Context ctx) {
	}

	public static void setDebugMode(boolean on) {
	}

	public static void openActivityDurationTrack(boolean on) {
	}
}
