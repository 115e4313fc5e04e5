/*
 * Drives ActivitiesDetailActivity over the test server's comment table. Helpers save comments,
 * rewrite one row's updatedAt on disk so it sorts as older, query the table back through
 * BmobQuery, and post text through the send button. The test seeds two comments on ad1 and one on
 * ad2 and signs in a second user. It then checks the header, the ordering, the posting rules, the
 * like count, the closing fling and the case with no icon. The helpers that reach the server end
 * with idle, so results are ready before they are read.
 */
package com.ww.read.activity;

import static com.ww.cike.Data.idle;
import static com.ww.cike.Data.save;
import static com.ww.cike.Data.until;
import static com.ww.cike.Data.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ww.read.R;
import com.ww.read.adapter.ActivitiesDiscussAdapter;
import com.ww.read.entity.Article;
import com.ww.read.entity.T_ADV_ARTICLE_DIS;
import com.ww.read.entity.T_USER;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesDetailActivityTest extends Screens {
	/**
	 * The activity under test; send acts on it, so it must be built before any post.
	 */
	private ActivitiesDetailActivity detail;

	/**
	 * Builds a comment on the given ad with zero likes and the given author, which may be null,
	 * and returns what save gives back, whose objectId the test uses.
	 */
	private T_ADV_ARTICLE_DIS comment(String ad, String content, T_USER user) {
		T_ADV_ARTICLE_DIS c = new T_ADV_ARTICLE_DIS();
		c.setIdAdvArticle(ad);
		c.setContent(content);
		c.setZan(0);
		c.setUser(user);
		return save(c);
	}

	/** Dates a comment on the server back to 2015, as an old one stored after a newer one is. */
	private void old(String id) throws Exception {
		// Edits the server's stored JSON file directly, so the row keeps its content but gains an
		// older timestamp.
		File f = new File(server.getRoot(), "T_ADV_ARTICLE_DIS.json");
		JsonArray rows = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), "UTF-8")).getAsJsonArray();
		for (JsonElement row : rows) {
			if (row.getAsJsonObject().get("objectId").getAsString().equals(id)) {
				// Every row with the matching objectId gets the older timestamp; all other rows
				// are written back unchanged.
				row.getAsJsonObject().addProperty("updatedAt", "2015-01-01 00:00:00");
			}
		}
		Files.write(f.toPath(), rows.toString().getBytes("UTF-8"));
	}

	/** The comments on the server whose column equals value. */
	private List<T_ADV_ARTICLE_DIS> comments(String column, String value) {
		List<T_ADV_ARTICLE_DIS> found = new ArrayList<>();
		BmobQuery<T_ADV_ARTICLE_DIS> q = new BmobQuery<>();
		q.addWhereEqualTo(column, value);
		// found is only filled by this callback, which is why idle runs before it is returned; an
		// error fails the test from inside the callback.
		q.findObjects(app, new FindListener<T_ADV_ARTICLE_DIS>() {
			@Override
			public void onSuccess(List<T_ADV_ARTICLE_DIS> list) {
				found.addAll(list);
			}

			@Override
			public void onError(int code, String msg) {
				throw new AssertionError(msg);
			}
		});
		idle();
		return found;
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the input, clicks send and waits, so the toast read next belongs to this post.
	 */
	private void send(String text) {
		((EditText) detail.findViewById(R.id.txt_send)).setText(text);
		detail.findViewById(R.id.button_send).performClick();
		idle();
	}

	/**
	 * The ad's title, content and icon over its comments, last updated first; a user's comment goes
	 * on top, an empty one is refused and a second within 20 s too; a like counts once and stays when
	 * the row is shown again; a right fling closes; an ad with no icon hides it.
	 */
	@Test
	public void theAdWithItsCommentsTakesOnePostAndOneLikeEach() throws Exception {
		T_USER other = signUp("13800000007", "路人", null);
		// The comment held in second is stored first.
		String second = comment("ad1", "第二条", null).getObjectId();
		// Stored after second but dated older, so it must sort below second even though it is the
		// newer row in storage.
		old(comment("ad1", "第一条", other).getObjectId());
		// A comment on another ad, which must not appear: the list count below is 2, not 3.
		comment("ad2", "别的广告的", other);
		signUp("13800000008", "我", null);
		Article ad = new Article();
		ad.setId("ad1");
		ad.setTitle("春季活动");
		ad.setContent("活动的内容");
		ad.setIcon(upload(picture("icon.png", 30, 20)).getFileUrl(app));
		detail = Robolectric.buildActivity(ActivitiesDetailActivity.class, new Intent().putExtra("activities", ad)).setup().get();
		idle();
		View window = detail.getWindow().getDecorView();
		assertEquals("春季活动 春季活动 活动的内容", text(window, R.id.title) + " " + text(window, R.id.voteTitle) + " " + text(window, R.id.content));
		ImageView icon = (ImageView) detail.findViewById(R.id.image);
		// The icon loads asynchronously; the wait ends only when a bitmap 30 wide, the uploaded
		// picture's width, has been set.
		until(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 30);
		ListView list = (ListView) detail.findViewById(R.id.listView);
		// The ListView wraps the adapter for its header and footer, so counts are read from the
		// inner adapter.
		ActivitiesDiscussAdapter rows = (ActivitiesDiscussAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("第二条", rows.getData().get(0).getContent());

		// An empty text is refused with a toast and stores nothing; the count of 3 below is the
		// two seeds plus the one accepted post.
		send("");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		send("好活动");
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		View top = rows.getView(0, null, list);
		assertEquals("我 好活动", text(top, R.id.name) + " " + text(top, R.id.content));
		// Sent right after the accepted post, inside the 20 s window, so it is refused.
		send("再来一条");
		assertEquals("您的评论过于频繁，请等一会再来吧！", ShadowToast.getTextOfLatestToast());
		assertEquals(3, comments("idAdvArticle", "ad1").size());

		// Row 1 now holds second, since the new post took row 0.
		View row = rows.getView(1, null, list);
		int[] zan = new int[2];
		// Liking twice: after each click the row shows 1, and the server's zan for second is read.
		for (int i = 0; i < 2; i++) {
			row.findViewById(R.id.zan).performClick();
			idle();
			assertEquals("1", text(row, R.id.zan_num));
			zan[i] = comments("objectId", second).get(0).getZan();
		}
		// After one like the stored count is at least 10 while the row shows 1; zan[1] equal to
		// zan[0] shows that the second click changed nothing on the server.
		assertTrue(zan[0] >= 10);
		// A freshly built row view still shows 1, so the like is remembered outside the view.
		assertEquals("1", text(rows.getView(1, null, list), R.id.zan_num));
		assertEquals(zan[0], zan[1]);

		// A fling from x 100 to x 300 at the same height is a rightward swipe, which must finish
		// the activity.
		detail.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 400, 0), 0, 0);
		assertTrue(detail.isFinishing());
		// The same ad without an icon must leave the image view GONE.
		ad.setIcon(null);
		detail = Robolectric.buildActivity(ActivitiesDetailActivity.class, new Intent().putExtra("activities", ad)).setup().get();
		assertEquals(View.GONE, detail.findViewById(R.id.image).getVisibility());
	}
}
