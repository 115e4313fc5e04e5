/*
 * A TextView that draws its text in a font loaded from assets/fonts/<name>.ttf, defaulting to
 * tang_gbk. Each constructor loads that default. setTypefaceName swaps in another file by name at
 * runtime.
 */
package com.ww.cike.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {
	/**
	 * Bare font name, without the folder or the .ttf extension.
	 */
	private String TypefaceName = "tang_gbk";
	/**
	 * Kept so setTypefaceName can reach the assets after construction.
	 */
	private Context mContext;
	public FontTextView(Context context) {
		super(context); 
		this.mContext = context;
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/"+TypefaceName+".ttf");
		setTypeface(typeface);
	}
	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/"+TypefaceName+".ttf");
		setTypeface(typeface);
	}
	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	 
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/"+TypefaceName+".ttf");
		setTypeface(typeface);
	}
	public String getTypefaceName() {
		return TypefaceName;
	}
	public void setTypefaceName(String typefaceName) {
		TypefaceName = typefaceName;
		// Each call builds a new Typeface from assets; unlike FontUtils, nothing is cached.
		Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),"fonts/"+TypefaceName+".ttf");
		setTypeface(typeface);
		System.gc();
	}
	
}
