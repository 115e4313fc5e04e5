/*
 * Shows a web page with JavaScript enabled. shouldOverrideUrlLoading loads each followed link into
 * the same WebView and returns true, so navigation stays on this screen and builds the history
 * that back() walks through. back() finishes the activity once that history is empty.
 */
package com.ww.core.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ww.core.R;

/**
 * 网页：标题栏显示 "title"，下面打开 "url"。页内链接留在本页，返回键先在网页里后退
 */
public class WebActivity extends MyActivity {

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_webview);
		setTitle(getIntent().getStringExtra("title"));
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void back() {
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
		}
	}
}
