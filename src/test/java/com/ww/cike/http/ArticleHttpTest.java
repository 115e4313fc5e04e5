/*
 * Tests the article requests against four seeded articles, dated tomorrow back to two days ago.
 * getList pages through them, either ending today or before a given date. getArticle looks one up
 * by time or id, queryArticleList matches titles, and getDetail reads a page. Callback results are
 * collected through an ArticleListener. Handler results arrive as what 5 messages on the main
 * looper, and their objects are collected in got.
 */
package com.ww.cike.http;

import static com.ww.cike.Data.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.bmob.v3.BmobServer;

import com.ww.ServerRule;
import com.ww.cike.Data;
import com.ww.cike.model.Article;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleHttpTest {
	@Rule
	public ServerRule server = new ServerRule();
	private Activity activity;
	private final List<Object> got = new ArrayList<>();
	/**
	 * Every answer must come as what 5. Its obj, a list, an article or null, is appended to got in
	 * the order of arrival.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			assertEquals(5, msg.what);
			got.add(msg.obj);
		}
	};

	@Before
	public void articles() throws Exception {
		// The ids are a0 to a3 and the titles 文章0 to 文章3, in this order, so a0 is dated tomorrow.
		Data.articles(server, day(1), day(0), day(-1), day(-2));
		activity = Robolectric.setupActivity(Activity.class);
	}

	private static List<String> titles(Object articles) {
		List<String> titles = new ArrayList<>();
		for (Article a : (List<Article>) articles) {
			titles.add(a.getTitle());
		}
		return titles;
	}

	@Test
	public void getListPagesBackFromTheServersTodayOrFromBeforeADate() {
		List<Object> pages = new ArrayList<>();
		ArticleListener listener = new ArticleListener() {
			@Override
			public void success(List<Article> list) {
				pages.add(list);
			}

			@Override
			public void fail() {
				pages.add(null);
			}
		};
		// With no date, the page ends at today and leaves out tomorrow's 文章0. With day(-1), only
		// articles before that date remain, here 文章3 from day(-2).
		ArticleHttp.getList(activity, null, listener);
		Data.idle();
		ArticleHttp.getList(activity, day(-1), listener);
		Data.idle();
		assertEquals(Arrays.asList("文章1", "文章2", "文章3"), titles(pages.get(0)));
		assertEquals(Arrays.asList("文章3"), titles(pages.get(1)));

		// a1 is today's article. Its file fields are the server file URLs of the seed/a2 files.
		Article a = ((List<Article>) pages.get(0)).get(0);
		assertEquals("a1", a.getId());
		assertEquals(day(0), a.getTime());
		assertEquals("作者1", a.getAuthorName());
		assertEquals("a2.mp3", a.getMusicName());
		assertEquals(BmobServer.fileUrl("seed/a2.mp3"), a.getMusic());
		assertEquals(BmobServer.fileUrl("seed/a2_icon.png"), a.getIcon());
		assertEquals(BmobServer.fileUrl("seed/a2.png"), a.getImage());
		assertEquals(BmobServer.fileUrl("seed/a2.html"), a.getHtml());
	}

	/**
	 * Clears got and waits until exactly one answer arrives, so every lookup returns its own
	 * result, including null.
	 */
	private Object article(String type, String key) throws InterruptedException {
		got.clear();
		ArticleHttp.getArticle(activity, type, key, handler);
		Data.until(() -> got.size() == 1);
		return got.get(0);
	}

	@Test
	public void getArticleFindsByTimeOrIdAndQueryMatchesTitles() throws Exception {
		// Time day(-1) finds a2. Id a3 finds 文章3. The unknown id a9 answers with a null obj rather
		// than no message.
		assertEquals("a2", ((Article) article("time", day(-1))).getId());
		assertEquals("文章3", ((Article) article("id", "a3")).getTitle());
		assertNull(article("id", "a9"));

		got.clear();
		// Title queries match substrings and are not limited by date: "文章" matches all four,
		// including tomorrow's, and "章2" matches only 文章2.
		ArticleHttp.queryArticleList(activity, "文章", handler);
		ArticleHttp.queryArticleList(activity, "章2", handler);
		Data.idle();
		assertEquals(Arrays.asList("文章0", "文章1", "文章2", "文章3"), titles(got.get(0)));
		assertEquals(Arrays.asList("文章2"), titles(got.get(1)));
	}

	@Test
	public void getDetailAnswersEmptyForAPageItCannotRead() {
		// A page that does not exist reads as the empty string.
		assertEquals("", ArticleHttp.getDetail(activity, BmobServer.fileUrl("seed/none.html")));
	}
}
