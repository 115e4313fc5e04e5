// Stand-in for the GDT ad SDK's interstitial (ads): always reports no ad (code 5004).
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAD {
	private AbstractInterstitialADListener listener;

	public InterstitialAD(Activity a, String appId, String posId) {
	}

	public void setADListener(AbstractInterstitialADListener l) {
		listener = l;
	}

	public void loadAD() {
		final AbstractInterstitialADListener l = listener;
		new Handler(Looper.getMainLooper()).post(() -> l.onNoAD(5004));
	}

	public void show() {
	}
}
