/*
 * A single process-wide instance becomes the default uncaught-exception handler when init runs. On
 * a crash it logs the version name and code, device model and OS release with the stack trace,
 * then passes the exception on to the handler that was in place before. The Context saved by init
 * is what it uses to read the version, so init has to run before any crash can be reported this
 * way.
 */
package com.ww.core.util;

import android.content.Context;
import android.os.Build;

/**
 * 未捕获异常的处理：记下版本、机型和堆栈，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// A second init (a new Application in the same process) must not chain the handler to itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.error("崩溃 版本:" + DeviceUtil.getVersionName(context) + "("
				+ DeviceUtil.getVersionCode(context) + ") 手机型号:" + Build.MODEL
				+ " 系统版本:" + Build.VERSION.RELEASE, ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
