// Stand-in for the GDT ad SDK's splash ad: fetching starts in the constructor and always reports no ad (code 5004).
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAD {
	public SplashAD(Activity a, ViewGroup container, String appId, String posId, final SplashADListener l) {
		new Handler(Looper.getMainLooper()).post(() -> l.onNoAD(5004));
	}
}
