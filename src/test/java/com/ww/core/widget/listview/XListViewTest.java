/*
 * Checks that clicking the list's footer calls the listener's onLoadMore only while no load is
 * running. A second click before stopLoadMore adds nothing, a click after it adds one call, and
 * once the footer is hidden clicks are ignored.
 */
package com.ww.core.widget.listview;

import static org.junit.Assert.assertEquals;

import android.widget.ArrayAdapter;

import com.ww.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	/**
	 * Counts the onLoadMore calls made through the listener; the assertions read it after each
	 * click.
	 */
	private int loads;

	@Test
	public void footerLoadsMoreOnceUntilStopped() {
		XListView list = new XListView(RuntimeEnvironment.getApplication());
		list.setPullLoadEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				loads++;
			}

			@Override
			public void getList() {
			}

			@Override
			public void stopLoad() {
			}
		});
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		// Two clicks in a row give one call, so the footer ignores clicks while the first load is
		// still open.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(1, loads);
		list.stopLoadMore();
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(2, loads);
		list.hideFooter();
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(2, loads);
	}
}
