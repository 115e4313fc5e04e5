/*
 * Loads and shows banner, interstitial and native ads through the com.qq.e ad SDK, reading the app
 * id and each slot id from string resources. The static methods work on their own: showBanner adds
 * a banner to a given layout, and showSpot builds an interstitial that shows itself once received.
 * The instance side listens for native ads: loadAD creates the AQuery helper and asks for one ad,
 * onADLoaded keeps the first ad, and showAD binds it to views by id. loadAD must therefore run
 * before showAD or onADStatusChanged.
 */
package com.ww.tx.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.ww.tx.R;

import java.util.List;

public class TxUtil implements NativeAD.NativeAdListener {
	private NativeADDataRef adItem;
	private NativeAD nativeAD;

	public static void showBanner(Activity context, final RelativeLayout adviewLayout) {
		BannerView bv = new BannerView(context, ADSize.BANNER, context.getString(R.string.tx_appid), context.getString(R.string.tx_bannerid));
		bv.setRefresh(30);
		bv.setADListener(new AbstractBannerADListener() {

			@Override
			public void onNoAD(int errorCode) {
				Log.i("AD_DEMO", "BannerNoAD，eCode=" + errorCode);
			}

			@Override
			public void onADReceiv() {
				// The layout is made visible only here, so it stays as the caller left it when no
				// ad arrives.
				adviewLayout.setVisibility(View.VISIBLE);
				Log.i("AD_DEMO", "ONBannerReceive");
			}
		});
		adviewLayout.addView(bv);
		bv.loadAD();
	}

	/**
	 * Built again with each Activity passed to getIAD, so an ad shows on the screen that last asked
	 * for one.
	 */
	static InterstitialAD iad;

	public static void showSpot(Activity context) {
		// Each call builds a new ad with its own listener; an arriving ad shows the latest one.
		getIAD(context).setADListener(new AbstractInterstitialADListener() {

			@Override
			public void onNoAD(int errorCode) {
				Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + errorCode);
			}

			@Override
			public void onADReceive() {
				Log.i("AD_DEMO", "onADReceive");
				iad.show();
			}
		});
		iad.loadAD();
	}

	/**
	 * Always builds a new ad and stores it in the static field before returning it.
	 */
	private static InterstitialAD getIAD(Activity context) {
		iad = new InterstitialAD(context, context.getString(R.string.tx_appid), context.getString(R.string.tx_spotid));
		return iad;
	}

	protected AQuery aq;

	public void loadAD(Activity activity) {
		aq = new AQuery(activity);
		// Created once per instance with the first Activity passed in; later calls reuse it, while
		// aq is rebuilt for each Activity.
		if (nativeAD == null) {
			nativeAD = new NativeAD(activity, activity.getString(R.string.tx_appid), activity.getString(R.string.tx_nativeid), this);
		}
		nativeAD.loadAD(1);
		// The ad arrives later in onADLoaded; until then there is none to show.
		if (adItem != null) {
			showAD(activity);
		}
	}

	// 展示广告
	public void showAD(Activity activity) {
		// Needs aq and adItem to be set, meaning loadAD was called and an ad reached onADLoaded;
		// otherwise this throws a NullPointerException.
		aq.id(R.id.img_logo).image(adItem.getIconUrl(), false, true);
		aq.id(R.id.img_poster).image(adItem.getImgUrl(), false, true);
		aq.id(R.id.text_name).text(adItem.getTitle());
		aq.id(R.id.text_desc).text(adItem.getDesc());
		aq.id(R.id.btn_download).text(getADButtonText());
		// 当广告曝光时，需要调用NativeADDataRef#onExposured方法来上报曝光
		adItem.onExposured(activity.findViewById(R.id.nativeADContainer));
		// Each call installs a fresh click handler that reports the click on whichever ad adItem
		// holds at click time.
		aq.id(R.id.btn_download).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击时调用NativeADDataRef#onClicked方法上报点击
				adItem.onClicked(v);
			}
		});
	}

	// 按照广告数据（app或浏览）返回button应显示的文字
	private String getADButtonText() {
		String btnText = "……";
		if (adItem == null) {

		} else if (!adItem.isAPP()) {
			btnText = "查看详情";
		} else {// 是 App类型的广告
			switch (adItem.getAPPStatus()) {
			case 0:
				btnText = "点击下载"; /** app未安装 */
				break;
			case 1:
				btnText = "点击启动"; /** app待打开可运行 */
				break;
			case 2:
				btnText = "点击更新"; /** app已安装*/
				break;
			case 4:
				// For example, a progress of 37 gives 下载中37%, and a progress of 0 gives just 下载中.
				btnText = "下载中" + (adItem.getProgress() > 0 ? (adItem.getProgress() + "%") : ""); /** app下载中*/
				break;
			case 8:
				btnText = "下载完成";/** app下载完成*/
				break;
			case 16:
				btnText = "下载失败,点击重试"; /**app 下载失败*/
				break;
			default:
				btnText = "查看详情"; /** 未知状态*/
				break;
			}

		}
		return btnText;
	}

	@Override
	public void onADLoaded(List<NativeADDataRef> list) {
		// 当客户拿到广告列表后，开发者需要自行考虑如何取用广告理现广告，这里只选取第一条广告进行展现。
		if (list.size() > 0) {
			// Only the first ad is kept, and it replaces any earlier one.
			adItem = list.get(0);
			aq.id(R.id.showNative).enabled(true);
		} else {
			Log.i("AD_DEMO", "NOADReturn");
		}
	}

	/**
	 * Rebuilds the button text from the stored adItem; the nativeadata argument is not read.
	 */
	@Override
	public void onADStatusChanged(NativeADDataRef nativeadata) {
		//状态改变
		aq.id(R.id.btn_download).text(getADButtonText());
	}

	@Override
	public void onADError(NativeADDataRef adData, int errorCode) {
		Log.i("AD_DEMO", "onADError:" + errorCode);
		
	}

	@Override
	public void onNoAD(int errorCode) {
		Log.i("AD_DEMO", "ONNoAD:" + errorCode);
		
	}
}
