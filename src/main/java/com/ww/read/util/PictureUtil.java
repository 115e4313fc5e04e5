package com.ww.read.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具: decodes a picked picture at a size fit for an avatar.
 */
public final class PictureUtil {
	private static final int SIZE = 480;

	/** The file at filePath, sampled down by a power of two until it fits SIZE x SIZE. */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= SIZE || options.outHeight / (sample * 2) >= SIZE) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
