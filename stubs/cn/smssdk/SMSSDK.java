// Stand-in for Mob SMSSDK (SMS verification): sends no code and verifies nobody.
package cn.smssdk;

import android.content.Context;

public class SMSSDK {
	public static final int RESULT_COMPLETE = -1;

	public static void initSDK(Context ctx, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler h) {
	}
}
