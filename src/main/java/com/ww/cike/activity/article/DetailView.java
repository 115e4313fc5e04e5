package com.ww.cike.activity.article;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.ww.core.util.BroadcastUtil;

/**
 * Shows an article's whole HTML page. Reading on down hides the pager's bars ("hide"), and
 * scrolling back up shows them ("show").
 */
public class DetailView extends WebView {
	private boolean shown = true;

	public DetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(String html) {
		loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (t != oldt && shown == (t > oldt)) {
			shown = !shown;
			BroadcastUtil.sendBroadcast(getContext(), shown ? "show" : "hide");
		}
	}
}
