/*
 * Applies one bundled font to text views, loading it from assets on first use and reusing the
 * cached Typeface on later calls.
 */
package com.ww.cike.util;

import android.graphics.Typeface;
import android.widget.TextView;

import com.ww.core.activity.MyApplication;

public class FontUtils {
	/**
	 * Shared by both overloads; whichever runs first fills it.
	 */
	private static Typeface tf;
	public static void setTxt(TextView txt, String title){
		if (tf==null) {
    	    tf = Typeface.createFromAsset(MyApplication.getContext().getAssets(),"fonts/tang_gbk.ttf");
		}
	    txt.setTypeface(tf);
	    txt.setText(title);
	}
	public static void setTxt(TextView txt){
		if (tf==null) {
    	    tf = Typeface.createFromAsset(MyApplication.getContext().getAssets(),"fonts/tang_gbk.ttf");
		}
	    txt.setTypeface(tf);
	}
}
