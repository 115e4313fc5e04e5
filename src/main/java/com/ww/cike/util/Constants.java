/*
 * Holds app-wide settings: paths under a folder on external storage, animation resource ids and
 * flags. Loading the class tries to create the root, download and picture-cache folders when they
 * are missing. The plain cache folder is not created here.
 */
package com.ww.cike.util;

import android.os.Environment;

import com.ww.read.R;

import java.io.File;

public class Constants {
	public static final boolean DEBUG = false;
	public static final String TIME = "2014-12";
	public static final String DEFAULT_PSW = "YOUR_DEFAULT_PASSWORD";
	public static final String PATH = Environment.getExternalStorageDirectory() + "/com.ww.daily/";
	public static final String IMAGE_PATH = PATH+"share.jpg";
	public static final int ANIM_TO_IN = R.anim.push_up_in;
	public static final int ANIM_TO_OUT = com.ww.core.R.anim.push_up_out;
	public static final int ANIM_BACK_IN = R.anim.anim_in;
	public static final int ANIM_BACK_OUT = R.anim.anim_out;
	public static final String DYDID="YOUR_DYDID";
	public final static String DESCRIPTOR = "com.umeng.share";
	
	/**
	 * Each subfolder path ends in a slash, so a file name can be appended directly.
	 */
	public static final String CACHE_PIC = PATH+"pic/";
	public static final String DOWN_PATH = PATH+"download/";
	public static final String CACHE = PATH+"cache/";
	public static final int WIDTH = 10;
	
	static{
		File file = new File(PATH);
		if(!file.exists()){
			file.mkdirs();
		}
		File file1 = new File(DOWN_PATH);
		if(!file1.exists()){
			file1.mkdirs();
		}
		File file2 = new File(CACHE_PIC);
		if(!file2.exists()){
			file2.mkdirs();
		}
	}
}
