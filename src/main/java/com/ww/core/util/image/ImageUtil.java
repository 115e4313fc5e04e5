package com.ww.core.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageUtil {

	/** Decodes a drawable resource at 2 bytes a pixel, to spare memory. */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
	}

	/** Loads url into view in the background: loading shows meanwhile, fail when it cannot load. */
	public static void setImageView(Context context, ImageView view, String url, int loading, int fail) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loading)
				.showImageForEmptyUri(fail).showImageOnFail(fail).cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
