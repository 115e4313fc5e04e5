/*
 * Checks the splash start path: given nine articles from tomorrow back to seven days ago and a
 * saved user name, the splash caches one week, logs the user back in, opens the pager and
 * finishes.
 */
package com.ww.cike.activity;

import static com.ww.cike.Data.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import cn.bmob.v3.BmobUser;

import com.ww.ServerRule;
import com.ww.cike.Data;
import com.ww.cike.activity.article.MainListActivity;
import com.ww.cike.db.ArticleDbHelper;
import com.ww.cike.entity.T_USER;
import com.ww.cike.model.Article;
import com.ww.core.util.SharedHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void cachesTheWeekLogsInAndOpensThePager() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Dates run from day(1) to day(-7); only today through day(-6), seven rows, belong in the
		// cache, so tomorrow's row and the one seven days back must be left out.
		Data.articles(server, day(1), day(0), day(-1), day(-2), day(-3), day(-4), day(-5), day(-6), day(-7));
		Data.user("reader", day(30));
		// Logging out leaves only the saved name, so the login checked below must have been done
		// by the splash.
		BmobUser.logOut(app);
		new SharedHelper(app).setValue("usename", "reader");

		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Lets the looper run the callbacks queued during start before anything is checked.
		Data.idle();

		List<Article> cached = new ArticleDbHelper(app).getToday();
		assertEquals(7, cached.size());
		// Rows come back newest first: index 0 is today and index 6 is six days back.
		assertEquals(day(0), cached.get(0).getTime());
		assertEquals(day(-6), cached.get(6).getTime());
		assertEquals("reader", BmobUser.getCurrentUser(app, T_USER.class).getUsername());
		assertEquals(MainListActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
