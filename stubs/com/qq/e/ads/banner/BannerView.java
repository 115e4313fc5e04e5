// Stand-in for the GDT ad SDK's banner (ads): an empty view that always reports no ad (code 5004).
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
	private AbstractBannerADListener listener;

	public BannerView(Activity a, ADSize size, String appId, String posId) {
		super(a);
	}

	public void setRefresh(int seconds) {
	}

	public void setADListener(AbstractBannerADListener l) {
		listener = l;
	}

	public void loadAD() {
		final AbstractBannerADListener l = listener;
		new Handler(Looper.getMainLooper()).post(() -> l.onNoAD(5004));
	}
}
