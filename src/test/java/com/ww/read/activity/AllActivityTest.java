/*
 * Checks AllActivity first against an empty server, where the kong view shows and the list is
 * GONE, and then against 26 articles dated from today back to 25 days ago. The first page holds 20
 * rows from yesterday down, and row clicks open MainActivity with the article's id or day. Two
 * footer clicks load the last 5 rows and then report that there are no more.
 */
package com.ww.read.activity;

import static com.ww.cike.Data.day;
import static com.ww.cike.Data.idle;
import static com.ww.cike.Data.save;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ww.read.R;
import com.ww.read.entity.Article;
import com.ww.read.entity.T_Article;
import com.ww.read.entity.T_Author;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AllActivityTest extends Screens {
	/**
	 * The server's articles before today, 20 at a time, newest first; load-more goes on from the last
	 * one's day and says when there is no more; a row opens the home page on its day; none shows kong.
	 */
	@Test
	public void pagesOfTwentyAndARowOpensItsDay() throws Exception {
		AllActivity empty = Robolectric.setupActivity(AllActivity.class);
		idle();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.kong).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.listView).getVisibility());

		T_Author author = new T_Author();
		author.setName("林晓");
		author.setPhoto(uploadText("lin.png", "png"));
		// Index i is the article dated i days ago; only i 1, the newest one listed, gets an
		// author.
		String[] ids = new String[26];
		for (int i = 0; i <= 25; i++) {
			T_Article a = new T_Article();
			a.setTime(day(-i));
			a.setAuthor_yc(i == 1 ? save(author) : null);
			ids[i] = save(a).getObjectId();
		}
		AllActivity all = Robolectric.setupActivity(AllActivity.class);
		idle();
		ListView list = (ListView) all.findViewById(R.id.listView);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Today's article (i 0) is left out, so the rows run from day(-1) to day(-20).
		assertEquals(20, rows.getCount());
		assertEquals(day(-1), ((Article) rows.getItem(0)).getTime());
		assertEquals("林晓", ((Article) rows.getItem(0)).getAuthor());
		// performItemClick positions include the header, so the header count is added to reach the
		// first row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals(ids[1], started(all, MainActivity.class).getStringExtra("id"));
		list.performItemClick(null, list.getHeaderViewsCount() + 19, 0);
		assertEquals(day(-20), started(all, MainActivity.class).getStringExtra("time"));

		// The footer is the last view of the wrapping adapter, and its content view takes the
		// load-more click.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(com.ww.core.R.id.xlistview_footer_content);
		footer.performClick();
		idle();
		// 26 articles minus today's leaves 25, so the second page adds 5 rows and ends at
		// day(-25).
		assertEquals(25, rows.getCount());
		assertEquals(day(-25), ((Article) rows.getItem(24)).getTime());
		footer.performClick();
		idle();
		// A further click finds nothing new: the count stays 25, a toast says so and the footer
		// hides.
		assertEquals(25, rows.getCount());
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, footer.getVisibility());
	}
}
