// Stand-in for xUtils' BitmapUtils: hands on to Universal Image Loader, which the application initialises.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Unlike xUtils, this loads nothing itself: each display goes to the Universal Image Loader
 * singleton, and the context is ignored.
 */
public class BitmapUtils {
	private int loading;
	private int failed;

	public BitmapUtils(Context ctx) {
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loading = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		failed = resId;
		return this;
	}

	public void display(ImageView view, String uri) {
		ImageLoader.getInstance().displayImage(uri, view, new DisplayImageOptions.Builder().showImageOnLoading(loading)
				.showImageOnFail(failed).cacheInMemory(true).cacheOnDisk(true).build());
	}
}
