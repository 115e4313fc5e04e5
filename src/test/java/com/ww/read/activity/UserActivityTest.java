/*
 * Tests UserActivity against the data server, article.db and the preferences. The test seeds a
 * signed-up user with a 33x33 photo, two cached articles (only "b" stored, a note on "a") and the
 * "uid" preference, then calls start(), because the screen reads this state when it is set up. The
 * logout path is checked through the dialog, the broadcast, the database and the preferences.
 * start() is then called a second time so a fresh screen shows what is left after everything was
 * cleared.
 */
package com.ww.read.activity;

import static com.ww.cike.Data.until;
import static com.ww.cike.Data.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.ww.read.R;
import com.ww.read.db.ArticleDbHelper;
import com.ww.read.entity.Note;
import com.ww.read.entity.T_USER;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest extends Screens {
	/**
	 * Both fields are reassigned on each start(), so the assertions after logout look at the
	 * second screen, not the finished one.
	 */
	private UserActivity user;
	private ListView list;

	private void start() throws Exception {
		user = Robolectric.setupActivity(UserActivity.class);
		list = (ListView) user.findViewById(R.id.listView);
		// The adapter is set later than setup, so rows are read only once it is non-null.
		until(() -> list.getAdapter() != null);
	}

	/**
	 * The user's nick and photo over the stored articles of article.db; a row opens ImageActivity with
	 * that article; the right button, once confirmed, logs out, clears notes, stores and preferences,
	 * and closes, and the next visit shows the empty footer.
	 */
	@Test
	public void storedArticlesOpenTheirPictureAndSwitchingUserClearsAll() throws Exception {
		signUp("13800000001", "小明", upload(picture("me.png", 33, 33)));
		cache(article("a", "2015-01-01", "甲"), article("b", "2015-01-02", "乙"));
		// Only "b" is marked stored, so exactly one row is expected below, although article.db
		// holds two articles.
		new ArticleDbHelper(app).inStore("b");
		Note note = new Note();
		note.setId("n");
		note.setIdArticle("a");
		note.setContent("备注");
		// A note on "a" gives the logout check something to see removed.
		new ArticleDbHelper(app).saveNote(note);
		prefs.setValue("uid", "13800000001");
		start();
		assertEquals("小明", ((TextView) user.findViewById(R.id.nick)).getText().toString());
		ImageView photo = (ImageView) user.findViewById(R.id.photo);
		// 33 is the width of the uploaded photo, so this waits for the downloaded picture rather
		// than any placeholder drawable.
		until(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 33);
		// The list carries header and footer views, so the wrapped adapter is used to count
		// article rows alone.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(1, rows.getCount());
		// Position 0 is taken by the header, so 1 is the first article row, here "b".
		list.performItemClick(null, 1, 0);
		Intent image = started(user, ImageActivity.class);
		assertEquals("b", image.getStringExtra("id"));
		// The started intent is fed to a real ImageActivity to prove the extras carry enough to
		// show the title and the "的摘要" summary that article() built.
		ImageActivity shown = Robolectric.buildActivity(ImageActivity.class, image).setup().get();
		assertEquals("乙", ((TextView) shown.findViewById(R.id.voteTitle)).getText().toString());
		assertEquals("乙的摘要", ((TextView) shown.findViewById(R.id.content)).getText().toString());

		user.findViewById(com.ww.core.R.id.right).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.ww.core.R.id.ok).performClick();
		assertTrue(user.isFinishing());
		assertNull(BmobUser.getCurrentUser(app, T_USER.class));
		// The logout broadcast with action "user" is the first broadcast sent in this test.
		assertEquals("user", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertNull(new ArticleDbHelper(app).getNoteList("a"));
		assertNull(prefs.getValue("uid"));
		start();
		// Rows = adapter count minus headers and footers; 0 rows with exactly one footer means the
		// empty footer is shown.
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals(1, list.getFooterViewsCount());
	}
}
