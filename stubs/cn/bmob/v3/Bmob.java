// Stand-in for the Bmob data SDK's entry point; its server is cn.bmob.v3.BmobServer, in process.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.GetServerTimeListener;

public class Bmob {
	public static void initialize(Context ctx, String appKey) {
	}

	/** Answers this machine's clock, in seconds. */
	public static void getServerTime(Context ctx, final GetServerTimeListener l) {
		final long now = System.currentTimeMillis() / 1000L;
		BmobServer.post(() -> l.onSuccess(now));
	}
}
