package com.ww.read.util;

import android.os.Environment;

import java.io.File;

public class Constants {
	/** Downloaded readings and pictures, as DOWNLOAD_PATH + time + ".mp3" or ".jpg". */
	public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/com.ww.read/download/";
	/** Avatars cached by CanvasImageTask, as IMAGE_DOWNLOAD + file name. */
	public static final String IMAGE_DOWNLOAD = Environment.getExternalStorageDirectory() + "/com.ww.read/image/";

	static{
		new File(DOWNLOAD_PATH).mkdirs();
		new File(IMAGE_DOWNLOAD).mkdirs();
	}
}
