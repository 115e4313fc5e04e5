/*
 * Builds a vertical stack of text and image rows from a list of key-value maps. Text rows show
 * HTML-formatted text, and image rows show a placeholder until a background thread downloads the
 * picture. Each download thread posts its drawable and its scaled size to a shared handler, which
 * resizes and fills the matching image view. Sizes and colour come from the styled attributes read
 * when the view is constructed.
 */
package com.ww.read.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ww.read.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class ConstomTextView extends LinearLayout {

	private Context mContext;
	/**
	 * Holds the styled attributes from the constructor so that setText can read sizes and colour
	 * again for every row it adds.
	 */
	private TypedArray mTypedArray;
	private LayoutParams params;

	public ConstomTextView(Context context) {
		this(context, null);
	}

	public ConstomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.setOrientation(LinearLayout.VERTICAL);
		mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.constomTextView);
	}
	
	/**
	 * Appends one child per map in list order, so a second call adds rows after the existing ones
	 * instead of replacing them. Every map needs a "type" key. For "image" its "value" is a URL,
	 * and for any other type "value" is HTML text.
	 */
	public void setText(ArrayList<HashMap<String, String>> datas) {
		for (HashMap<String, String> hashMap : datas) {
			if (hashMap.get("type").equals("image")) {
				// image_width and image_height give the placeholder's size in pixels, 100 by default.
				// The handler later replaces it with the downloaded size.
				int imagewidth = mTypedArray.getDimensionPixelOffset(R.styleable.constomTextView_image_width, 100);
				int imageheight = mTypedArray.getDimensionPixelOffset(R.styleable.constomTextView_image_height, 100);
				ImageView imageView = new ImageView(mContext);
				params = new LayoutParams(imagewidth, imageheight);
				// Centres the image in the vertical layout.
				params.gravity = Gravity.CENTER_HORIZONTAL;
				imageView.setLayoutParams(params);
				imageView.setImageResource(R.drawable.touming);
				this.addView(imageView);
				// Starts one thread per image, so downloads run in parallel and may finish in any
				// order, each updating only its own view.
				new DownloadPicThread(imageView, hashMap.get("value")).start();
			} else {
				// textSizee gives the text size in pixels (default 16sp) and textColorr the colour
				// (default blue).
				float textSize = mTypedArray.getDimension(R.styleable.constomTextView_textSizee, TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
				int textColor = mTypedArray.getColor(R.styleable.constomTextView_textColorr, Color.BLUE);
				TextView textView = new TextView(mContext);
				textView.setLayoutParams(new LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				textView.setText(Html.fromHtml(hashMap.get("value")));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				textView.setTextColor(textColor);
				this.addView(textView);
			}
		}
	}

	// 图片获取
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the thread that constructed this view, because the handler is created with that
		// thread's looper. arg1 and arg2 carry the new width and height.
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
			ImageView imageView = (ImageView) hashMap.get("imageView");
			LayoutParams params = new LayoutParams(msg.arg1, msg.arg2);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			imageView.setLayoutParams(params);
			Drawable drawable = (Drawable) hashMap.get("drawable");
			imageView.setImageDrawable(drawable);
		}
	};

	private class DownloadPicThread extends Thread {
		private ImageView imageView;
		private String mUrl;

		public DownloadPicThread(ImageView imageView, String mUrl) {
			this.imageView = imageView;
			this.mUrl = mUrl;
		}

		@Override
		public void run() {
			Drawable drawable = null;
			int newImgWidth = 0;
			int newImgHeight = 0;
			try {
				InputStream in = new URL(mUrl).openStream();
				try {
					drawable = Drawable.createFromStream(in, "image");
				} finally {
					in.close();
				}
				// Shows the picture at a third of its intrinsic size, so 300 by 600 becomes 100 by
				// 200 pixels, rounded down by integer division.
				newImgWidth = drawable.getIntrinsicWidth() / 3;
				newImgHeight = drawable.getIntrinsicHeight() / 3;

			} catch (Exception e) {
				// If the stream yields no drawable, reading its size throws and also lands here.
				// The message is still sent, with a null drawable and a size of 0 by 0.
				e.printStackTrace();
			}
			// Waits two seconds before every update, whether or not the download succeeded.
			SystemClock.sleep(2000);
			Message msg = handler.obtainMessage();
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("imageView", imageView);
			hashMap.put("drawable", drawable);
			msg.obj = hashMap;
			msg.arg1 = newImgWidth;
			msg.arg2 = newImgHeight;
			handler.sendMessage(msg);
		}
	}

}
