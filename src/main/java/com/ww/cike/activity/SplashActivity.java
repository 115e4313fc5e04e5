/*
 * Runs on the splash screen to start loading today's article and an automatic login.
 */
package com.ww.cike.activity;

import com.ww.cike.http.ArticleHttp;
import com.ww.cike.http.UserHttp;
import com.ww.tx.splash.TxSplashActivity;

public class SplashActivity extends TxSplashActivity {

	@Override
	public void doSomething() {
		ArticleHttp.getToday(this);
		UserHttp.autoLogin(this);
	}
	
}
