// Stand-in for the GDT ad SDK's splash listener (see SplashAD).
package com.qq.e.ads.splash;

public interface SplashADListener {
	void onADDismissed();

	void onNoAD(int errorCode);
}
