/*
 * Starts AboutActivity and checks the version text. It then clicks each of the two developer
 * views, expecting each click to start WebActivity with the matching title and url extras.
 */
package com.ww.read.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ww.core.activity.WebActivity;
import com.ww.read.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends Screens {
	/** The version name of the manifest, and the two developers' pages. */
	@Test
	public void showsTheVersionAndOpensEachDevelopersPage() {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
		String[][] pages = { { "开发者甲", "http://dev-one.example/profile" }, { "开发者乙", "http://dev-two.example/profile" } };
		// ids[i] pairs with pages[i], so R.id.ww must open the first page and R.id.lg the second.
		int[] ids = { R.id.ww, R.id.lg };
		for (int i = 0; i < 2; i++) {
			about.findViewById(ids[i]).performClick();
			Intent web = started(about, WebActivity.class);
			assertEquals(pages[i][0], web.getStringExtra("title"));
			assertEquals(pages[i][1], web.getStringExtra("url"));
		}
	}
}
