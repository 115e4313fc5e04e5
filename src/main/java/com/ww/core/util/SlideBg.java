package com.ww.core.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class SlideBg {

	/** Slides the view from (startX, startY) to (toX, toY) and leaves it there. */
	public static void moveFrontBg(View v, int startX, int toX, int startY, int toY) {
		TranslateAnimation anim = new TranslateAnimation(startX, toX, startY, toY);
		anim.setDuration(200);
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}
}
