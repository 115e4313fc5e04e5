/*
 * Checks that MyActivity's auto-refresh calls switch the view with id refresh in its current
 * layout.
 */
package com.ww.core.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ProgressBar;

import com.ww.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

	/** Auto refresh hides and shows the layout's refresh bar. */
	@Test
	public void autoRefreshTogglesTheRefreshBar() {
		MyActivity activity = Robolectric.setupActivity(MyActivity.class);
		// A bare ProgressBar given the id refresh replaces the whole layout, so the activity's
		// lookup finds this bar. completeAutoRefresh hides it (GONE) and onAutoRefresh shows it
		// again.
		ProgressBar refresh = new ProgressBar(activity);
		refresh.setId(R.id.refresh);
		activity.setContentView(refresh);
		activity.completeAutoRefresh();
		assertEquals(View.GONE, refresh.getVisibility());
		activity.onAutoRefresh();
		assertEquals(View.VISIBLE, refresh.getVisibility());
	}
}
