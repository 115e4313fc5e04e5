/*
 * Tests the history screen, which shows exactly one of three panels: sign-in, pay, or the article
 * list. The panel changes with the signed-in reader and their VIP date. The list loads twenty rows
 * at a time, and tapping its footer asks for more. Each test seeds the server's tables through
 * Data, starts the screen with start(), and calls Data.idle after each action so that background
 * answers arrive before anything is checked.
 */
package com.ww.cike.activity.article;

import static com.ww.cike.Data.day;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ww.ServerRule;
import com.ww.cike.Data;
import com.ww.cike.http.UserHttp;
import com.ww.core.util.BroadcastUtil;
import com.ww.read.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	@Rule
	public ServerRule server = new ServerRule();
	private final Application app = RuntimeEnvironment.getApplication();
	private MoreActivity more;

	/**
	 * setupActivity takes the screen through create, start and resume, and Data.idle then lets its
	 * first load finish, so every test sees the loaded state.
	 */
	private void start() {
		more = Robolectric.setupActivity(MoreActivity.class);
		Data.idle();
	}

	/**
	 * Passes only when the given panel is VISIBLE and the other two are GONE; for example,
	 * shows(R.id.history) needs login GONE, pay_bg GONE and history VISIBLE.
	 */
	private void shows(int panel) {
		for (int id : new int[] { R.id.login, R.id.pay_bg, R.id.history }) {
			assertEquals(id == panel ? View.VISIBLE : View.GONE, more.findViewById(id).getVisibility());
		}
	}

	@Test
	public void thePanelFollowsTheUserAndItsVipDate() throws Exception {
		// No user exists yet, so the screen must open on the sign-in panel.
		Data.articles(server, day(0));
		start();
		shows(R.id.login);
		// A VIP date of today still shows the pay panel after the "user" broadcast; only the later
		// date set through setVip and the "pay" broadcast bring up the history list.
		Data.user("reader", day(0));
		BroadcastUtil.sendBroadcast(app, "user");
		Data.idle();
		shows(R.id.pay_bg);
		UserHttp.setVip(more, day(1));
		BroadcastUtil.sendBroadcast(app, "pay");
		Data.idle();
		shows(R.id.history);
	}

	@Test
	public void aVipPagesTheHistoryAndOpensAnArticle() throws Exception {
		// Twenty-five dates, newest first: dates[0] is today and dates[24] is 24 days ago.
		String[] dates = new String[25];
		for (int i = 0; i < dates.length; i++) {
			dates[i] = day(-i);
		}
		Data.articles(server, dates);
		Data.user("vip", day(30));
		start();
		shows(R.id.history);
		ListView list = (ListView) more.findViewById(R.id.listView);
		HistoryAdapter rows = (HistoryAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The first page stops at twenty rows, so row 19 holds day(-19) and the last five dates
		// are still unloaded.
		assertEquals(20, rows.getCount());
		assertEquals(day(-19), rows.getItem(19).getTime());

		// Tapping the footer loads the remaining five rows: 20 + 5 = 25, and row 20 is day(-20).
		// The footer then hides because there is nothing more to load.
		View footer = more.findViewById(com.ww.core.R.id.xlistview_footer_content);
		footer.performClick();
		Data.idle();
		assertEquals(25, rows.getCount());
		assertEquals(day(-20), rows.getItem(20).getTime());
		assertEquals(View.GONE, footer.getVisibility());

		// Position 1 is used because the list's header occupies position 0, so position 1 is row
		// 0, the newest article a0.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(more).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("a0", detail.getStringExtra("id"));
	}

	@Test
	public void aFailedFirstPageIsAskedForAgainOnLoadMore() throws Exception {
		Data.articles(server, day(0));
		Data.user("vip", day(30));
		// Overwrites the article table with text that is not JSON, so the first load at start()
		// fails. The real rows are written back before the footer tap, and that tap must then
		// fetch the first page again, giving one row.
		Path table = new File(server.getRoot(), "T_Article.json").toPath();
		byte[] rows = Files.readAllBytes(table);
		Files.write(table, "不是表".getBytes(StandardCharsets.UTF_8));
		start();
		Files.write(table, rows);
		more.findViewById(com.ww.core.R.id.xlistview_footer_content).performClick();
		Data.idle();
		ListView list = (ListView) more.findViewById(R.id.listView);
		assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}
}
