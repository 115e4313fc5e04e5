package com.ww.read.activity;

import static com.ww.cike.Data.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;

import com.ww.read.db.ArticleDbHelper;
import com.ww.read.entity.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoMobileActivityTest extends Screens {
	private static final int SAVE = 0, DELETE = 1;

	private UserInfoMobileActivity note(String content) {
		return Robolectric.buildActivity(UserInfoMobileActivity.class,
				new Intent().putExtra("id", "a").putExtra("content", content)).setup().get();
	}

	/** Its buttons, in the layout's order: save, delete, cancel. */
	private static UserInfoMobileActivity press(UserInfoMobileActivity screen, int button) {
		((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
		return screen;
	}

	/**
	 * Save keeps the article's one note, the same note on a second save, marks the article stored and
	 * closes; delete, on the screen opened again for the article, removes its note; an empty content
	 * is refused.
	 */
	@Test
	public void saveKeepsOneNoteAStoreAndDeleteRemovesIt() throws Exception {
		cache(article("a", "2015-01-01", "甲"));
		until(press(note("第一条"), SAVE)::isFinishing);
		Note first = new ArticleDbHelper(app).getNoteList("a");
		assertEquals("第一条", first.getContent());
		assertEquals("a", new ArticleDbHelper(app).getStoreList().get(0).getId());

		UserInfoMobileActivity second = press(note("改过的"), SAVE);
		until(second::isFinishing);
		Note kept = new ArticleDbHelper(app).getNoteList("a");
		assertEquals(first.getId() + " 改过的", kept.getId() + " " + kept.getContent());
		press(note("改过的"), DELETE);
		until(() -> new ArticleDbHelper(app).getNoteList("a") == null);

		UserInfoMobileActivity empty = press(note(""), SAVE);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());
	}
}
