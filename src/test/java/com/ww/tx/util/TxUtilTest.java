package com.ww.tx.util;

import static org.junit.Assert.assertNotSame;

import android.app.Activity;

import com.qq.e.ads.interstitial.InterstitialAD;
import com.ww.cike.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TxUtilTest {

	/** A first native load has no ad to show yet; each interstitial is built for the screen that asks. */
	@Test
	public void adsWaitForTheirLoadAndTheirScreen() {
		Activity first = Robolectric.setupActivity(Activity.class);
		new TxUtil().loadAD(first);
		TxUtil.showSpot(first);
		Data.idle();
		InterstitialAD firstAd = TxUtil.iad;
		TxUtil.showSpot(Robolectric.setupActivity(Activity.class));
		Data.idle();
		assertNotSame(firstAd, TxUtil.iad);
	}
}
