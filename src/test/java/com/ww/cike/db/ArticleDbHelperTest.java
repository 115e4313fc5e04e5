package com.ww.cike.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ww.cike.model.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ArticleDbHelperTest {

	@Test
	public void recachingAnArticleKeepsItsStoredPageAndTodayIsTheSevenNewest() {
		Application app = RuntimeEnvironment.getApplication();
		Article[] week = new Article[8];
		for (int i = 0; i < week.length; i++) {
			week[i] = new Article();
			week[i].setId("a" + i);
			week[i].setTime("2026-01-0" + (i + 1));
			week[i].setTitle("文章" + i);
		}
		new ArticleDbHelper(app).save(Arrays.asList(week));
		new ArticleDbHelper(app).saveContent("a7", "<p>页面</p>");
		week[7].setTitle("新标题");
		new ArticleDbHelper(app).save(Arrays.asList(week));

		Article a7 = new ArticleDbHelper(app).getArticle("a7");
		assertEquals("新标题", a7.getTitle());
		assertEquals("<p>页面</p>", a7.getContent());
		assertEquals(7, new ArticleDbHelper(app).getToday().size());
		assertEquals("2026-01-02", new ArticleDbHelper(app).getToday().get(6).getTime());
	}
}
