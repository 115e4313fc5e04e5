/*
 * Thin wrapper over android.util.Log. info passes msg through String.valueOf, so a null message is
 * logged as the text "null".
 */
package com.ww.core.util;

import android.util.Log;

/**
 * 日志输出，所有调用共用一个标签
 */
public class Logger {

	private static final String TAG = "ww";

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void error(String msg, Throwable t) {
		Log.e(TAG, msg, t);
	}
}
