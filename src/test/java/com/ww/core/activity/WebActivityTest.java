/*
 * Starts WebActivity with "title" and "url" extras. It checks that the title bar shows the title,
 * that the web view loaded the given address, and that the back button finishes the screen.
 */
package com.ww.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ww.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	@Test
	public void loadsItsUrlUnderItsTitle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
		intent.putExtra("title", "关于此刻");
		intent.putExtra("url", "http://127.0.0.1/about.html");
		WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		assertEquals("关于此刻", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		// Robolectric's WebView shadow fetches nothing; getLastLoadedUrl only records what was
		// passed to loadUrl, so no server needs to listen at the loopback address.
		assertEquals("http://127.0.0.1/about.html",
				shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}
}
