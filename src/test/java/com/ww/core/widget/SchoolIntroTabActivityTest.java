package com.ww.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.MotionEvent;
import android.view.View;

import com.ww.cike.Data;
import com.ww.core.R;
import com.ww.core.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchoolIntroTabActivityTest {

	/** A touch whose acting pointer has the given index, out of index + 1 pointers. */
	private static MotionEvent touch(int index) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[index + 1];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[index + 1];
		for (int i = 0; i <= index; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 10 * i;
			coords[i].y = 10;
		}
		int action = index == 0 ? MotionEvent.ACTION_DOWN
				: MotionEvent.ACTION_POINTER_DOWN | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		return MotionEvent.obtain(0, 0, action, index + 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void titleBarGetsTheHighlightAndTouchesTheSearchButton() throws Exception {
		SchoolIntroTabActivity activity = Robolectric.setupActivity(SchoolIntroTabActivity.class);
		// init() posts from a thread of its own.
		Data.until(() -> activity.tvFront.getParent() != null);
		assertSame(activity.findViewById(R.id.layout_title_bar), activity.tvFront.getParent());
		assertEquals(DeviceUtil.getScreenWidth(activity) / 3, activity.tvFront.getMaxWidth());
		assertEquals(0, activity.mTabHost.getTabCount());

		activity.dispatchTouchEvent(touch(2));
		assertEquals(View.VISIBLE, MyTabHostActivity.right.getVisibility());
		activity.dispatchTouchEvent(touch(0));
		assertEquals(View.GONE, MyTabHostActivity.right.getVisibility());
	}
}
