// Stand-in for the GDT ad SDK's native ads: always reports no ad (code 5004).
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class NativeAD {
	private final NativeAdListener listener;

	public NativeAD(Activity a, String appId, String posId, NativeAdListener l) {
		listener = l;
	}

	public void loadAD(int count) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(5004));
	}

	public interface NativeAdListener {
		void onADLoaded(List<NativeADDataRef> list);

		void onADStatusChanged(NativeADDataRef data);

		void onADError(NativeADDataRef data, int errorCode);

		void onNoAD(int errorCode);
	}
}
