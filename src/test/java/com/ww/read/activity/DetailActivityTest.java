package com.ww.read.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobServer;

import com.ww.ServerRule;
import com.ww.cike.activity.article.DetailView;
import com.ww.read.R;
import com.ww.read.db.ArticleDbHelper;
import com.ww.read.entity.Article;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Read DetailActivity, started as the home page starts it: the body from the cache, or fetched and kept. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
	@Rule
	public final ServerRule server = new ServerRule();

	private Article article(String web) {
		Article a = new Article();
		a.setId("art1");
		a.setTitle("冬日的窗");
		a.setAuthor("林晓");
		a.setTime("2015-01-05");
		a.setMusic("http://music");
		a.setWeb(web);
		new ArticleDbHelper(RuntimeEnvironment.getApplication()).save(Arrays.asList(a));
		return a;
	}

	private DetailActivity start(Article a) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
		return Robolectric.buildActivity(DetailActivity.class, intent.putExtra("article", a)).setup().get();
	}

	private static String shown(DetailActivity activity) {
		DetailView view = (DetailView) activity.findViewById(R.id.content);
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void showsTheCachedBody() {
		Article a = article("http://127.0.0.1:9/none");
		new ArticleDbHelper(RuntimeEnvironment.getApplication()).saveContent("art1", "<p>清晨推开窗</p>");
		DetailActivity activity = start(a);
		assertEquals("冬日的窗", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals("文/林晓", ((TextView) activity.findViewById(R.id.author)).getText().toString());
		assertEquals("<p>清晨推开窗</p>", shown(activity));
	}

	@Test
	public void fetchesTheBodyFromTheWebPageAndKeepsIt() throws Exception {
		File page = server.newFile("page.html");
		Files.write(page.toPath(), "<html><body><div id=\"js_content\"><p>楼下的早点铺</p></div></body></html>".getBytes("UTF-8"));
		DetailActivity activity = start(article(BmobServer.fileUrl(BmobServer.upload(page))));
		View loading = activity.findViewById(com.ww.core.R.id.loading);
		for (int i = 0; i < 500 && loading.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shown(activity), shown(activity).contains("楼下的早点铺"));
		assertTrue(new ArticleDbHelper(activity).getDetail("art1").contains("楼下的早点铺"));
	}
}
