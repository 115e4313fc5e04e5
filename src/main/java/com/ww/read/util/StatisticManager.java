package com.ww.read.util;

import android.content.Context;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.umeng.analytics.MobclickAgent;
import com.ww.core.util.Logger;

/**
 * 注册统计: page statistics through the analytics SDK, and the SMS sign-in's events in the log.
 */
public final class StatisticManager {

	public static void initAnalysisSDK(Context context) {
		MobclickAgent.openActivityDurationTrack(false);
	}

	public static void registerAnalysisHandler(Context context) {
		SMSSDK.registerEventHandler(new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				Logger.info("SMSSDK event " + event + " result " + result);
			}
		});
	}
}
