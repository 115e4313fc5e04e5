/*
 * Lazily created singleton that holds a stack of weak references to activities. pushActivity adds
 * one entry per call. Once an activity has been collected, its entry stays on the stack and get
 * returns null for it.
 */
package com.ww.core.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * 界面栈：每个 MyActivity 创建时压入。只保留弱引用，结束的界面可以被回收
 */
public class MyActivityManager {

	private static MyActivityManager instance;
	private Stack<WeakReference<Activity>> activities = new Stack<WeakReference<Activity>>();

	public static MyActivityManager getScreenManager() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.push(new WeakReference<Activity>(activity));
	}
}
