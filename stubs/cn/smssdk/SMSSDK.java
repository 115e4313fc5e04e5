// Stand-in for Mob SMSSDK (SMS verification): sends no code and verifies nobody.
package cn.smssdk;

import android.content.Context;

public class SMSSDK {
	public static final int RESULT_COMPLETE = -1;
	/** The handler of the last registerEventHandler call (read by tests). */
	public static EventHandler handler;

	public static void initSDK(Context ctx, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler h) {
		handler = h;
	}
}
