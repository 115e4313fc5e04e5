// Stand-in for Umeng share's work queue setting.
package com.umeng.socialize.common;

public class QueuedWork {
	public static boolean isUseThreadPool;
}
