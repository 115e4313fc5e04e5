/*
 * An Android Handler subclass that keeps the Context passed to its constructor and overrides
 * nothing.
 */
package com.ww.core.widget.viewpage.slide;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

	Context context;
	
	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}

}
