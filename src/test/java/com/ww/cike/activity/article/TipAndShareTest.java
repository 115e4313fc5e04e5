/*
 * Tests the home pager's tip and share flows against the seeded server. A tip goes from the
 * pager's pay button to the amount screen and the pay dialog, and then to the result screen. The
 * order is saved on the server, and only a paid order raises the VIP date and the tip total.
 * Sharing goes through the share board, uses the page on screen and counts only successful shares.
 * start() follows each screen's next started intent, and orders() reads the saved order rows back
 * from the server's files.
 */
package com.ww.cike.activity.article;

import static com.ww.cike.Data.day;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import c.b.Paid;

import cn.bmob.v3.BmobUser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ww.ServerRule;
import com.ww.cike.Data;
import com.ww.cike.activity.user.UserActivity;
import com.ww.cike.entity.T_USER;
import com.ww.cike.http.ArticleHttp;
import com.ww.read.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The home pager's pay (tips) and zan (share). */
@RunWith(RobolectricTestRunner.class)
public class TipAndShareTest {
	@Rule
	public ServerRule server = new ServerRule();
	private final Application app = RuntimeEnvironment.getApplication();
	private MainListActivity pager;

	@Before
	public void pager() throws Exception {
		// Seeds articles for today and yesterday and fetches today's article before the pager
		// starts, so the pager opens on a0.
		Data.articles(server, day(0), day(-1));
		ArticleHttp.getToday(app);
		Data.idle();
		pager = MainListActivityTest.start();
	}

	/**
	 * Takes the next intent that from started, checks that it targets type, and builds that screen
	 * from the same intent through setup(). Because the intent is consumed, each started screen
	 * can be followed only once.
	 */
	private <T extends Activity> T start(Class<T> type, Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private String lastBroadcast() {
		return shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction();
	}

	/** The server's T_Order rows. */
	private JsonArray orders() throws Exception {
		return JsonParser.parseString(new String(Files.readAllBytes(new File(server.getRoot(), "T_Order.json").toPath()), "UTF-8")).getAsJsonArray();
	}

	/** Opens the tip amounts of the page on screen, as the pager's pay does, and taps 5 yuan. */
	private DsActivity tipFive() {
		pager.findViewById(R.id.pay).performClick();
		DsActivity ds = start(DsActivity.class, pager);
		ds.findViewById(R.id.ds5).performClick();
		Data.idle();
		return ds;
	}

	@Test
	public void tipsAreSavedAsOrdersThatTheBillingStandInLeavesUnpaid() throws Exception {
		// With nobody signed in, tapping an amount broadcasts "login" and opens the user screen
		// instead of the pay dialog.
		tipFive();
		assertEquals("login", lastBroadcast());
		assertEquals(UserActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());

		// The reader's VIP date is yesterday, so the tests can see whether a payment moves it.
		T_USER me = Data.user("reader", day(-1));
		BmobPlayDialog dialog = start(BmobPlayDialog.class, tipFive());
		assertEquals("您打赏了此刻5.0元", ((TextView) dialog.findViewById(R.id.tip)).getText().toString());
		// Choosing a channel saves the order before any payment. With nothing paid, the row says
		// fail, 5.0, a0 and the reader's objectId. The dialog closes without a result screen, and
		// the VIP date stays yesterday.
		dialog.findViewById(R.id.alipay).performClick();
		Data.idle();
		JsonObject order = orders().get(0).getAsJsonObject();
		assertEquals("fail", order.get("status").getAsString());
		assertEquals(5.0, order.get("money").getAsDouble(), 0);
		assertEquals("a0", order.get("articleId").getAsString());
		assertEquals(me.getObjectId(), order.get("user").getAsString());
		assertEquals("bmob1", order.get("channel").getAsString());
		assertTrue(dialog.isFinishing());
		assertNull(shadowOf(dialog).getNextStartedActivity());
		assertEquals(day(-1), BmobUser.getCurrentUser(app, T_USER.class).getVip());
	}

	/** The pay service reports the order, then an unknown outcome, so the dialog asks for its status. */
	private void payUnknown(BmobPlayDialog dialog, String orderId, boolean paid) {
		// The order id must reach the dialog before payUnknow, which looks up that order's status.
		dialog.getOrderId(orderId);
		if (paid) {
			Paid.mark(orderId); // only test code can: the billing stand-in answers unpaid
		}
		dialog.payUnknow();
		Data.idle();
	}

	@Test
	public void paidTipsSetTheVipAndTheTotalAndShowTheResult() throws Exception {
		Data.user("reader", day(-1));
		BmobPlayDialog dialog = start(BmobPlayDialog.class, tipFive());
		// A paid order is marked success, sets the VIP date to 2099-01-01, raises the tip total to
		// "5.0" and broadcasts "pay".
		payUnknown(dialog, "order-5", true);
		assertEquals("success", orders().get(0).getAsJsonObject().get("status").getAsString());
		assertEquals("2099-01-01", BmobUser.getCurrentUser(app, T_USER.class).getVip());
		assertEquals("5.0", BmobUser.getCurrentUser(app, T_USER.class).getWdds());
		assertEquals("pay", lastBroadcast());
		assertTrue(dialog.isFinishing());

		PlayResultActivity result = start(PlayResultActivity.class, dialog);
		assertEquals("5.0", ((TextView) result.findViewById(R.id.money)).getText().toString());
		// Continuing from the result screen reopens the amounts for the same article a0. A paid 2
		// yuan tip then brings the total to 5.0 + 2.0 = "7.0".
		result.findViewById(R.id.jxds).performClick();
		assertTrue(result.isFinishing());
		DsActivity ds = start(DsActivity.class, result);
		assertEquals("a0", ds.getIntent().getStringExtra("id"));
		ds.findViewById(R.id.ds2).performClick();
		dialog = start(BmobPlayDialog.class, ds);
		payUnknown(dialog, "order-2", true);
		assertEquals("7.0", BmobUser.getCurrentUser(app, T_USER.class).getWdds());
		result = start(PlayResultActivity.class, dialog);
		result.findViewById(R.id.gbds).performClick();
		assertTrue(result.isFinishing());
	}

	@Test
	public void anUnknownOutcomeThatIsNotPaidFailsTheWaitingOrder() throws Exception {
		Data.user("reader", day(-1));
		BmobPlayDialog dialog = start(BmobPlayDialog.class, tipFive());
		// Reporting the order id alone already saves the order as wait. An unknown outcome that is
		// not paid then turns it into fail, with no result screen and no change to the VIP date.
		dialog.getOrderId("order-unpaid");
		Data.idle();
		assertEquals("wait", orders().get(0).getAsJsonObject().get("status").getAsString());
		payUnknown(dialog, "order-unpaid", false);
		assertEquals("fail", orders().get(0).getAsJsonObject().get("status").getAsString());
		assertTrue(dialog.isFinishing());
		assertNull(shadowOf(dialog).getNextStartedActivity());
		assertEquals(day(-1), BmobUser.getCurrentUser(app, T_USER.class).getVip());
	}

	@Test
	public void sharesThePageOnScreenAndCountsASuccess() {
		Data.user("reader", day(0));
		// The zan button opens the share board with exactly four platforms, in this order.
		pager.findViewById(R.id.zan).performClick();
		assertArrayEquals(new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE }, ShareAction.board.displayList);
		// Moving to page 1 before choosing QQ shows that the share takes the page on screen, not
		// the first one. Both its title and its description are that page's title.
		pager.pager.setCurrentItem(1);
		ShareAction.board.boardListener.onclick(SHARE_MEDIA.QQ.toSnsPlatform(), SHARE_MEDIA.QQ);
		ShareAction shared = ShareAction.shared;
		assertEquals(SHARE_MEDIA.QQ, shared.platform);
		assertTrue(shared.media.url, shared.media.url.endsWith("/files/seed/a2.html"));
		assertTrue(shared.media.thumb.url.endsWith("/files/seed/a2.png"));
		assertEquals("文章1", shared.media.title);
		assertEquals("文章1", shared.media.description);

		// Only a successful share adds one to the share count and shows the success toast. An
		// error shows the failure toast and leaves the count at 1.
		shared.callback.onResult(SHARE_MEDIA.QQ);
		Data.idle();
		assertEquals(1, BmobUser.getCurrentUser(app, T_USER.class).getFxcs());
		assertEquals("QQ 分享成功啦", ShadowToast.getTextOfLatestToast());
		shared.callback.onError(SHARE_MEDIA.QQ, new Exception("网络错误"));
		assertEquals("QQ 分享失败啦", ShadowToast.getTextOfLatestToast());
		assertEquals(1, BmobUser.getCurrentUser(app, T_USER.class).getFxcs());
	}
}
