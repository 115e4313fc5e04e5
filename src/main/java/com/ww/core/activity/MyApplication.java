/*
 * Application subclass that, at process start, publishes itself through a static instance and sets
 * up the image loader, analytics, the activity manager and the crash handler. It then serves as
 * app-wide shared state: a key/value map, an initData flag and a static list of activities that
 * exitAll finishes in one pass. MyActivity reads the activity manager from here in its own
 * onCreate.
 */
package com.ww.core.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.ww.core.util.CrashHandler;
import com.ww.core.util.MyActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {
	public static MyApplication instance;
	private Map<String, Object> map = new HashMap<String, Object>();
	private MyActivityManager activityManager = null;
	// 系统是否已经初始化数据
	private boolean initData;

	@Override
	public void onCreate() {
		super.onCreate();
		// All setup shares one try block, so an exception in an earlier step skips the later ones,
		// including the assignment of activityManager, which MyActivity.onCreate dereferences.
		try {
			instance = this;
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
			/** 友盟分析 **/
			MobclickAgent.setDebugMode(true);
			// SDK在统计Fragment时，需要关闭Activity自带的页面统计，
			// 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
			MobclickAgent.openActivityDurationTrack(false);
			activityManager = MyActivityManager.getScreenManager();
			CrashHandler crashHandler = CrashHandler.getInstance();
			// 注册crashHandler
			crashHandler.init(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取本应用程序的上下文
	 */
	public static Context getContext() {
		// Null until onCreate has run.
		return instance;
	}

	public Object getMap(String key) {
		return map.get(key);
	}

	/**
	 * Overwrites any earlier value for the same key; getMap returns null for a key never set.
	 */
	public void setMap(String key, Object obj) {
		this.map.put(key, obj);
	}

	public boolean isInitData() {
		return initData;
	}

	public void setInitData(boolean initData) {
		this.initData = initData;
	}

	public void putActivity() {

	}

	static ArrayList<Activity> mActivities = new ArrayList<Activity>();

	public static void exitAll() {
		// Calls finish on each activity added so far but does not clear the list, so a later call
		// finishes them again.
		for (Activity activity : mActivities)
			activity.finish();
	}

	/**
	 * No duplicate check; adding the same activity twice keeps two entries.
	 */
	public static void add(Activity activity) {
		mActivities.add(activity);
	}

	public MyActivityManager getActivityManager() {
		return activityManager;
	}

	public void setActivityManager(MyActivityManager activityManager) {
		this.activityManager = activityManager;
	}
}
