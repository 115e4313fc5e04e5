/*
 * Tests the comments screen for article a0: how the list is filled from the local cache and from
 * the server, and how posting is guarded. Posting rejects empty text, reports a failed submit,
 * masks flagged words, counts the reader's comments, allows one post per 20 seconds, and sends a
 * signed-out reader to sign-in. open() creates the screen without resuming it, rows() reads its
 * list adapter, and send() types and submits a comment.
 */
package com.ww.cike.activity.article;

import static com.ww.cike.Data.day;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.bmob.v3.BmobUser;

import com.ww.ServerRule;
import com.ww.cike.Data;
import com.ww.cike.entity.T_USER;
import com.ww.cike.http.UserHttp;
import com.ww.core.util.SharedHelper;
import com.ww.read.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PingLunActivityTest {
	@Rule
	public ServerRule server = new ServerRule();
	private final Application app = RuntimeEnvironment.getApplication();
	private PingLunActivity comments;

	/** Creates the comments screen of article a0, as the pager's pinglun starts it; its server answer is still to come. */
	private void open() {
		// Only create() is called, so the list stays empty until Data.idle lets the server's
		// answer arrive.
		comments = Robolectric.buildActivity(PingLunActivity.class, new Intent(app, PingLunActivity.class).putExtra("id", "a0")).create().get();
	}

	/**
	 * The list is wrapped in a HeaderViewListAdapter because of its header, so the comment adapter
	 * is unwrapped here.
	 */
	private PungLunAdapter rows() {
		return (PungLunAdapter) ((HeaderViewListAdapter) ((ListView) comments.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
	}

	/**
	 * Data.idle waits for the submit's answer, so each caller can check the toast or rows right
	 * after.
	 */
	private void send(String text) {
		((EditText) comments.findViewById(R.id.txt_send)).setText(text);
		comments.findViewById(R.id.button_send).performClick();
		Data.idle();
	}

	@Test
	public void showsTheCachedListThenTheServersAndCachesIt() {
		// Registers a signed-in reader with a nick and an empty avatar. The later check on getNick
		// shows that the cached row keeps its user.
		T_USER qq = new T_USER();
		qq.setUsername("qq-1");
		qq.setNick("读者");
		qq.setAvatar("");
		UserHttp.register(qq, Robolectric.setupActivity(Activity.class));
		open();
		Data.idle();
		send("好文");

		// Straight after create() the list is empty, and the posted comment appears only after the
		// server answers.
		open();
		assertEquals(0, rows().getCount());
		Data.idle();
		assertEquals("好文", rows().getItem(0).getContent());
		// With no active network the reopened screen still shows the comment and its nick, which
		// it can only take from the copy cached on the previous open.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		open();
		Data.idle();
		assertEquals("好文", rows().getItem(0).getContent());
		assertEquals("读者", rows().getItem(0).getUser().getNick());
	}

	@Test
	public void aReaderPostsMaskedCommentsNoOftenerThanEvery20Seconds() throws Exception {
		Data.user("reader", day(0));
		open();
		Data.idle();
		send("");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// Points bmob.dir at a new empty folder, where the submit fails with the failure toast. It
		// is pointed back at the server root before the next post.
		System.setProperty("bmob.dir", server.newFile("down").getPath());
		send("好文");
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
		System.setProperty("bmob.dir", server.getRoot().getPath());

		// Each flagged word is replaced by one asterisk per character: three for the first word,
		// four for the Latin one. The input box is cleared, and the reader's comment count becomes
		// 1.
		send("写得真他妈的好fuck");
		assertEquals("写得真***好****", rows().getItem(0).getContent());
		assertEquals("", ((EditText) comments.findViewById(R.id.txt_send)).getText().toString());
		assertEquals(1, BmobUser.getCurrentUser(app, T_USER.class).getPlcs());
		open();
		Data.idle();
		assertEquals("写得真***好****", rows().getItem(0).getContent());
		// A second post within 20 seconds is refused with the "too frequent" toast and does not
		// reach the list, which keeps one row.
		send("再说一句");
		assertEquals("您的评论过于频繁，请等一会再来吧！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows().getCount());

		// Moves the stored time of the last post back by 20001 ms, just past the 20-second limit.
		// The next post is then accepted, lands at row 0 and brings the count to 2.
		new SharedHelper(app).setValue("time_pinglun", System.currentTimeMillis() - 20001 + "");
		send("再说一句");
		assertEquals("再说一句", rows().getItem(0).getContent());
		assertEquals(2, BmobUser.getCurrentUser(app, T_USER.class).getPlcs());

		// Once signed out, sending broadcasts "login" instead of posting.
		BmobUser.logOut(app);
		send("我也说");
		assertEquals("login", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
	}
}
