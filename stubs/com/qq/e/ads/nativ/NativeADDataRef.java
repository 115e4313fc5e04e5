// Stand-in for the GDT ad SDK's native ad data (see NativeAD, which never delivers one).
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
	String getIconUrl();

	String getImgUrl();

	String getTitle();

	String getDesc();

	void onExposured(View v);

	void onClicked(View v);

	boolean isAPP();

	/** 0 not installed, 1 installed, 2 update, 4 downloading, 8 downloaded, 16 download failed. */
	int getAPPStatus();

	int getProgress();
}
