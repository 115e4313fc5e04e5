/*
 * Checks the detail screen for article a0. Online, it shows the title and author, fetches the
 * page, stores exactly what it shows and counts one read. Offline, after a later cache refresh, it
 * shows the stored page and does not count again.
 */
package com.ww.cike.activity.article;

import static com.ww.cike.Data.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.ww.ServerRule;
import com.ww.cike.Data;
import com.ww.cike.db.ArticleDbHelper;
import com.ww.cike.entity.T_USER;
import com.ww.cike.http.ArticleHttp;
import com.ww.read.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
	@Rule
	public ServerRule server = new ServerRule();
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each call builds and starts a new DetailActivity for id a0.
	 */
	private DetailActivity open() {
		return Robolectric.buildActivity(DetailActivity.class, new Intent(app, DetailActivity.class).putExtra("id", "a0")).setup().get();
	}

	private String shown(DetailActivity detail) {
		DetailView content = (DetailView) detail.findViewById(R.id.content);
		// Null until the content view has loaded any data, which lets Data.until wait for the
		// page.
		return shadowOf(content).getLastLoadDataWithBaseURL() == null ? null : shadowOf(content).getLastLoadDataWithBaseURL().data;
	}

	/** Offline after the next start's caching of the week, which keeps the stored page. */
	@Test
	public void fetchesStoresAndShowsThePageOnlineAndTheStoredOneOffline() throws Exception {
		Data.articles(server, day(0));
		// Article 0 uses seed file a1 (0 % 3 + 1). Its page is replaced by a GBK-encoded one, so
		// the screen must decode it and rewrite its img tag.
		Files.write(new File(server.getRoot(), "files/seed/a1.html").toPath(), "<html><body><p>冬日的窗</p><img src=\"w.png\"></body></html>".getBytes("GBK"));
		ArticleHttp.getToday(app);
		Data.idle();
		Data.user("reader", day(30));

		DetailActivity detail = open();
		assertEquals("文章0", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals("文/作者0", ((TextView) detail.findViewById(R.id.author)).getText().toString());
		Data.until(() -> shown(detail) != null);
		String page = shown(detail);
		// The shown page must keep the text and carry an img tag with width 320 added.
		assertTrue(page, page.contains("冬日的窗") && page.contains("<img width=320 "));
		// The cache holds exactly the HTML that was shown.
		assertEquals(page, new ArticleDbHelper(app).getArticle("a0").getContent());
		assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.adview).getVisibility());
		// The current user's ydts goes to 1 after the first open.
		assertEquals(1, BmobUser.getCurrentUser(app, T_USER.class).getYdts());

		// Caching today again must not drop the stored page.
		ArticleHttp.getToday(app);
		Data.idle();
		// Null network info makes the device offline for the second open.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals(page, shown(open()));
		// The offline open leaves ydts at 1.
		assertEquals(1, BmobUser.getCurrentUser(app, T_USER.class).getYdts());
	}
}
