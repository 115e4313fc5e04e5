/*
 * Starts the read DetailActivity with a cached article and checks the title, the author line
 * prefixed with 文/, and the HTML passed to the DetailView's loadDataWithBaseURL. In one case the
 * body comes from the cache. In the other a page is served, and its js_content body, with styles
 * and bare images removed, must be shown and saved.
 */
package com.ww.read.activity;

import static com.ww.cike.Data.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ww.cike.activity.article.DetailView;
import com.ww.read.R;
import com.ww.read.db.ArticleDbHelper;
import com.ww.read.entity.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Read DetailActivity, started as the home page starts it: the body from the cache, or fetched and kept. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest extends Screens {

	/**
	 * Caches article art1 with the given web address and returns it for the intent.
	 */
	private Article article(String web) {
		Article a = article("art1", "2015-01-05", "冬日的窗");
		a.setAuthor("林晓");
		a.setMusic("http://music");
		a.setWeb(web);
		cache(a);
		return a;
	}

	private DetailActivity start(Article a) {
		Intent intent = new Intent(app, DetailActivity.class);
		return Robolectric.buildActivity(DetailActivity.class, intent.putExtra("article", a)).setup().get();
	}

	/**
	 * Reads the data of the last loadDataWithBaseURL call on the content view.
	 */
	private static String shown(DetailActivity activity) {
		DetailView view = (DetailView) activity.findViewById(R.id.content);
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void showsTheCachedBody() {
		// This address is not expected to be reached; the body must come from saveContent.
		Article a = article("http://127.0.0.1:9/none");
		new ArticleDbHelper(app).saveContent("art1", "<p>清晨推开窗</p>");
		DetailActivity activity = start(a);
		assertEquals("冬日的窗", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals("文/林晓", ((TextView) activity.findViewById(R.id.author)).getText().toString());
		assertEquals("<p>清晨推开窗</p>", shown(activity));
	}

	/** The page's js_content, without its styles and its images left bare by them. */
	@Test
	public void fetchesTheBodyFromTheWebPageAndKeepsIt() throws Exception {
		String page = "<html><body><div id=\"js_content\"><p style=\"color:red\">楼下的早点铺</p><img style=\"width:9px\"></div></body></html>";
		Article a = article(uploadText("page.html", page).getFileUrl(app));
		// A null author still gets the prefix, which leaves just 文/.
		a.setAuthor(null);
		DetailActivity activity = start(a);
		assertEquals("文/", ((TextView) activity.findViewById(R.id.author)).getText().toString());
		View loading = activity.findViewById(com.ww.core.R.id.loading);
		// The fetch is asynchronous, and the loading view leaves VISIBLE when it ends.
		until(() -> loading.getVisibility() != View.VISIBLE);
		String body = shown(activity);
		assertTrue(body, body.contains("楼下的早点铺") && !body.contains("style") && !body.contains("<img"));
		// The shown body is also what getDetail returns, so the fetched body was cached.
		assertEquals(body, new ArticleDbHelper(activity).getDetail("art1"));
	}
}
