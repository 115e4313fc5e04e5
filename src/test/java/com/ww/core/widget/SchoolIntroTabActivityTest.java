package com.ww.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ww.cike.Data;
import com.ww.core.R;
import com.ww.core.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchoolIntroTabActivityTest {

	private static MotionEvent touch(float x) {
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0);
	}

	@Test
	public void titleBarGetsTheHighlightAndTouchesTheSearchButton() throws Exception {
		SchoolIntroTabActivity activity = Robolectric.setupActivity(SchoolIntroTabActivity.class);
		// init() posts from a thread of its own.
		Data.until(() -> activity.tvFront.getParent() != null);
		assertSame(activity.findViewById(R.id.layout_title_bar), activity.tvFront.getParent());
		assertEquals(DeviceUtil.getScreenWidth(activity) / 3, activity.tvFront.getMaxWidth());
		assertEquals(0, activity.mTabHost.getTabCount());

		// The search button shows while the third tab is selected; a fling right after a tap goes back one tab.
		for (int i = 0; i < 3; i++) {
			activity.setIndicator("第" + i, i, new Intent(activity, Activity.class));
			// Robolectric's TabHost keeps its tabs to itself; a device's puts each indicator in the widget.
			activity.mTabWidget.addView(new TextView(activity));
		}
		activity.mTabHost.setCurrentTab(2);
		activity.dispatchTouchEvent(touch(10));
		assertEquals(View.VISIBLE, MyTabHostActivity.right.getVisibility());
		activity.new TabHostTouch().onFling(touch(0), touch(200), 0, 0);
		assertEquals(1, activity.mTabHost.getCurrentTab());
		activity.dispatchTouchEvent(touch(10));
		assertEquals(View.GONE, MyTabHostActivity.right.getVisibility());
	}
}
