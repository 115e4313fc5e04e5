package com.ww.read.activity;

import static com.ww.cike.Data.idle;
import static com.ww.cike.Data.save;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ww.read.R;
import com.ww.read.entity.T_Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends Screens {
	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The grid of the month page at index (its tag), once the pager has laid it out. */
	private static GridView month(ViewPager pager, int index) {
		pager.setCurrentItem(index);
		idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i).findViewById(R.id.grid);
			if (grid.getTag().equals(index)) {
				return grid;
			}
		}
		throw new AssertionError("no page " + index);
	}

	/**
	 * One page a month from 2014-09, opening on this month with its later days blank; a past day
	 * shows its article's summary (article.db, else the server), which opens the home page on that day.
	 */
	@Test
	public void monthPagesShowEachDaysArticleAndOpenIt() throws Exception {
		cache(article("t", today, "今天"));
		T_Article old = new T_Article();
		old.setTime("2014-09-25");
		old.setDesc("秋天的摘要");
		save(old);
		SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
		idle();
		TextView name = (TextView) search.findViewById(R.id.name);
		assertEquals("今天的摘要", text(name));
		LocalDate now = LocalDate.now();
		int months = (now.getYear() - 2014) * 12 + now.getMonthValue() - 8;
		ViewPager pager = (ViewPager) search.findViewById(R.id.ScrollLayout);
		assertEquals(months, pager.getAdapter().getCount());
		assertEquals(months - 1, pager.getCurrentItem());
		GridView grid = month(pager, months - 1);
		ListAdapter days = grid.getAdapter();
		assertEquals(now.lengthOfMonth(), days.getCount());
		int d = now.getDayOfMonth();
		assertEquals(String.format("%02d", d), text(days.getView(d - 1, null, grid)));
		for (int i = d; i < days.getCount(); i++) {
			assertEquals("", text(days.getView(i, null, grid)));
		}

		GridView september = month(pager, 0);
		assertEquals(30, september.getCount());
		september.performItemClick(null, 24, 0);
		idle();
		assertEquals("秋天的摘要", text(name));
		int tapped = 24 - september.getFirstVisiblePosition();
		assertEquals(search.getResources().getColor(R.color.history_text_s), ((TextView) september.getChildAt(tapped)).getCurrentTextColor());
		name.performClick();
		assertEquals("2014-09-25", started(search, MainActivity.class).getStringExtra("time"));
		View right = search.findViewById(R.id.right_txt);
		assertEquals(((View) right.getParent()).getWidth(), right.getRight());
		right.performClick();
		started(search, AllActivity.class);
	}

	/** The months the pages above leave out: a leap February, a plain one, a 31-day month. */
	@Test
	public void daysOfAMonth() {
		int[][] days = { { 2016, 2, 29 }, { 2015, 2, 28 }, { 2014, 12, 31 } };
		for (int[] d : days) {
			assertEquals(d[2], SearchActivity.getDays(d[0], d[1]));
		}
	}
}
