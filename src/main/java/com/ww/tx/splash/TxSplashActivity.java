package com.ww.tx.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.ww.tx.R;

/**
 * Splash screen with the GDT splash ad. doSomething() runs once while the ad is asked for; with no
 * ad, or once it is dismissed, the screen the manifest names in this activity's meta-data "next"
 * opens and the splash finishes.
 */
public class TxSplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tx_splash);
		doSomething();
		new SplashAD(this, (ViewGroup) findViewById(R.id.splash_container), getString(R.string.tx_appid),
				getString(R.string.tx_splashid), new SplashADListener() {
					@Override
					public void onADDismissed() {
						next();
					}

					@Override
					public void onNoAD(int errorCode) {
						next();
					}
				});
	}

	/** Work to start while the splash shows. */
	public void doSomething() {
	}

	private void next() {
		try {
			String next = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData.getString("next");
			startActivity(new Intent().setClassName(this, next));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		finish();
	}
}
