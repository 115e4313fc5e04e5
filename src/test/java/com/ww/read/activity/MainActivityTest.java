/*
 * Tests the read MainActivity home page against articles cached in article.db. Before each test
 * the download folder is emptied and the static posted and shown fields are reset. Four articles
 * are cached (today, yesterday, two days ago and tomorrow), and the first-run tips are marked as
 * seen. start builds the activity and waits for the ViewFlipper to fill, and fling feeds synthetic
 * swipes to onFling. The tests cover paging with the ad, single-article starts, a version 2
 * database, receivers after destroy, playing, offline download, night mode, the menu, sharing and
 * phone sign-in.
 */
package com.ww.read.activity;

import static com.ww.cike.Data.day;
import static com.ww.cike.Data.idle;
import static com.ww.cike.Data.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.bmob.v3.BmobUser;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.ww.cike.activity.article.MoreActivity;
import com.ww.cike.service.MediaPlayService;
import com.ww.core.activity.WebActivity;
import com.ww.core.util.BroadcastUtil;
import com.ww.read.R;
import com.ww.read.db.ArticleDbHelper;
import com.ww.read.entity.Article;
import com.ww.read.entity.T_USER;
import com.ww.read.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

/** The home page of the older generation (read MainActivity), with articles in article.db. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Screens {
	private MainActivity activity;
	private ViewFlipper page;

	/**
	 * Uploads text as a file and returns its URL, used for the articles' media and pages.
	 */
	private String url(String name, String text) throws Exception {
		return uploadText(name, text).getFileUrl(app);
	}

	/**
	 * Builds an article dated daysAgo days before today; a negative value gives a future day, as
	 * for d.
	 */
	private static Article article(String id, int daysAgo, String title, String music, String web) {
		Article a = article(id, day(-daysAgo), title);
		a.setMusic(music);
		a.setWeb(web);
		return a;
	}

	@Before
	public void articlesInTheCache() throws Exception {
		File dir = new File(Constants.DOWNLOAD_PATH);
		dir.mkdirs();
		// Empties the folder so the download tests see only the files this test writes.
		for (File f : dir.listFiles()) f.delete();
		// Clears the static fields that record the last share and the last register page, so
		// earlier tests leave nothing behind.
		UMSocialService.posted = null;
		RegisterPage.shown = null;
		// Only article a has music, a page with js_content and an image; b links to an outside
		// page, c has neither, and d is dated tomorrow.
		Article a = article("a", 0, "今天的文章", url("a.mp3", "mp3"), url("a.html", "<div id=\"js_content\"><p>正文</p></div>"));
		a.setImage(url("a.png", "png"));
		cache(a, article("b", 1, "昨天的文章", null, "http://web.example/b"), article("c", 2, "前天的文章", null, null),
				article("d", -1, "明天的文章", null, null));
		// Marks the first-run tips as seen; the first test clears this value to see them.
		prefs.setValue("main_first", "true");
	}

	private void start(Intent intent) throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		page = (ViewFlipper) activity.findViewById(R.id.page);
		// The flipper fills after start, so the wait makes page counts and titles readable.
		until(() -> page.getChildCount() > 0);
	}

	private String title() {
		return ((TextView) activity.findViewById(R.id.biaoti)).getText().toString();
	}

	/**
	 * Swipes from (300, 400) by dx and dy; in these tests dy 200 moves to the next page, dy -200
	 * moves back, dx -200 opens the page or closes the menu, and dx 200 opens the menu.
	 */
	private void fling(int dx, int dy) {
		activity.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300 + dx, 400 + dy, 0), 0, 0);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private View menu() {
		return activity.findViewById(R.id.menu);
	}

	@Test
	public void homePageShowsTheCacheWithTheAdAndFlingsThroughIt() throws Exception {
		// With main_first cleared, the three tips show in turn, each dismissed by a click on its
		// image; the adv_ preferences add an ad page.
		prefs.setValue("main_first", null);
		prefs.setValue("adv_img", url("ad.png", "png"));
		prefs.setValue("adv_title", "春季活动");
		prefs.setValue("adv_Id", "ad1");
		start(new Intent());
		for (int tip : new int[] { R.drawable.main_1, R.drawable.main_2, R.drawable.main_3 }) {
			ImageView image = (ImageView) ShadowDialog.getLatestDialog().findViewById(com.ww.core.R.id.image);
			assertEquals(tip, shadowOf(image.getDrawable()).getCreatedFromResId());
			image.performClick();
		}
		assertEquals("true", prefs.getValue("main_first"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Four pages: today, the ad, yesterday and two days ago; tomorrow's article is left out.
		assertEquals(4, page.getChildCount());
		assertEquals("今天的文章", title());
		// Moving back from today, the first page, only gives a toast.
		fling(0, -200);
		assertEquals("没有啦，明天再来看吧", ShadowToast.getTextOfLatestToast());
		// Opening today's page starts DetailActivity with article a.
		fling(-200, 0);
		assertEquals("a", ((Article) started(activity, DetailActivity.class).getParcelableExtra("article")).getId());

		// The ad page follows today and opens ActivitiesDetailActivity with adv_Id as its id.
		fling(0, 200);
		assertEquals("春季活动", title());
		fling(-200, 0);
		assertEquals("ad1", ((Article) started(activity, ActivitiesDetailActivity.class).getParcelableExtra("activities")).getId());

		fling(0, 200);
		assertEquals("昨天的文章", title());
		fling(-200, 0);
		// Yesterday's page opens WebActivity with its title and outside address.
		Intent web = started(activity, WebActivity.class);
		assertEquals("昨天的文章", web.getStringExtra("title"));
		assertEquals("http://web.example/b", web.getStringExtra("url"));

		// The first swipe reaches the last page; the second stays there and shows a toast.
		fling(0, 200);
		fling(0, 200);
		assertEquals("前天的文章", title());
		assertEquals("请到搜索查看更多吧", ShadowToast.getTextOfLatestToast());
		fling(0, -200);
		assertEquals("昨天的文章", title());

		// A right swipe opens the menu and a left swipe closes it without starting any page.
		fling(200, 0);
		assertEquals(View.VISIBLE, menu().getVisibility());
		fling(-200, 0);
		assertEquals(View.GONE, menu().getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aTimeOrAnIdStoreShowsThatArticleAlone() throws Exception {
		// A time extra shows only that day's article, and an idStore extra shows only that stored
		// article.
		start(new Intent().putExtra("time", day(-1)));
		assertEquals(1, page.getChildCount());
		assertEquals("昨天的文章", title());
		start(new Intent().putExtra("idStore", "c"));
		assertEquals(1, page.getChildCount());
		assertEquals("前天的文章", title());
	}

	/** A cache of version 2, without WEB9 and author_yc, is upgraded, and what is cached then shows. */
	@Test
	public void aVersion2CacheIsUpgradedAndShown() throws Exception {
		// The older table is built by hand and marked version 2 before anything else opens the
		// file, so the helper's upgrade runs on it.
		app.deleteDatabase("article.db");
		SQLiteDatabase v2 = app.openOrCreateDatabase("article.db", 0, null);
		v2.execSQL("CREATE TABLE T_ARTICLE(id_ INTEGER PRIMARY KEY AUTOINCREMENT, ID_ARTICLE text, TITLE text, DESC text,"
				+ " TIME text, CONTENT text, MUSIC text, IMAGE text, AUTHOR text, STORE text default 'false', WEB text)");
		v2.setVersion(2);
		v2.close();
		cache(article("e", 0, "升级后的", null, null));
		start(new Intent());
		assertEquals("升级后的", title());
	}

	/** Closed, a page opened for one article leaves none of its receivers registered. */
	@Test
	public void aClosedPageLeavesNoReceiver() throws Exception {
		// Built for one day and destroyed at once; afterwards none of the three actions may still
		// have a receiver.
		Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("time", day(-1))).setup().destroy();
		for (String action : new String[] { "login", "user", "current" }) {
			assertTrue(action, shadowOf(app).getReceiversForIntent(new Intent(action)).isEmpty());
		}
	}

	@Test
	public void bofangDownloadsTheReadingThenPlaysIt() throws Exception {
		start(new Intent());
		// The reading is saved in the download folder under today's name with .mp3.
		String path = Constants.DOWNLOAD_PATH + today + ".mp3";
		// Clicked twice; each time the service gets the play command with that one path, and the
		// file holds the uploaded bytes.
		for (int i = 0; i < 2; i++) {
			click(R.id.bofang);
			until(() -> shadowOf(app).peekNextStartedService() != null);
			Intent play = shadowOf(app).getNextStartedService();
			assertEquals(MediaPlayService.class.getName(), play.getComponent().getClassName());
			assertEquals("play", play.getStringExtra("what"));
			assertEquals(Arrays.asList(path), play.getStringArrayListExtra("list"));
			assertEquals("mp3", new String(Files.readAllBytes(new File(path).toPath())));
		}
	}

	@Test
	public void lixianKeepsTheReadingPictureAndBodyForOffline() throws Exception {
		start(new Intent());
		click(R.id.lixian);
		assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
		// The toast comes first and the body is saved later, so the test waits for it.
		until(() -> new ArticleDbHelper(app).getDetail("a") != null);
		assertTrue(new ArticleDbHelper(app).getDetail("a").contains("正文"));
		assertTrue(new File(Constants.DOWNLOAD_PATH + today + ".mp3").exists());
		// The picture is kept under a .jpg name even though its upload is a png.
		assertTrue(new File(Constants.DOWNLOAD_PATH + today + ".jpg").exists());
	}

	@Test
	public void baitianTogglesNightAndRemembersIt() throws Exception {
		start(new Intent());
		// Each click flips yewan and swaps the menu background.
		click(R.id.baitian);
		assertEquals("true", prefs.getValue("yewan"));
		assertEquals(R.drawable.yewan_menu, shadowOf(menu().getBackground()).getCreatedFromResId());
		click(R.id.baitian);
		assertEquals("false", prefs.getValue("yewan"));
		assertEquals(R.drawable.baitia_menu, shadowOf(menu().getBackground()).getCreatedFromResId());
	}

	@Test
	public void menuOpensSearchSettingsShareAndTheUser() throws Exception {
		start(new Intent());
		fling(200, 0);
		click(R.id.search);
		started(activity, SearchActivity.class);
		click(R.id.shezhi);
		started(activity, MoreActivity.class);

		click(R.id.share);
		// The share board is a popup; choosing wechat closes it and posts today's title and page
		// address to WEIXIN.
		PopupWindow board = shadowOf(app).getLatestPopupWindow();
		assertTrue(board.isShowing());
		board.getContentView().findViewById(R.id.wechat).performClick();
		assertFalse(board.isShowing());
		assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.posted.platform);
		assertEquals("今天的文章", UMSocialService.posted.media.title);
		assertTrue(UMSocialService.posted.media.url.endsWith("a.html"));

		// Once signed in, the lisi button opens the user page.
		signUp("13800000001", null, null);
		click(R.id.lisi);
		started(activity, CopyOfUserActivity.class);
	}

	/** The SMS stand-in verifies nobody, so the test hands the page's callback the phone, as the service would. */
	private void verified(String phone) {
		// The map holds what the page's callback reads: the country code and the phone.
		HashMap<String, Object> data = new HashMap<>();
		data.put("country", "86");
		data.put("phone", phone);
		RegisterPage.shown.afterEvent(3, SMSSDK.RESULT_COMPLETE, data);
		idle();
	}

	@Test
	public void signInLogsInAKnownPhoneAndSendsANewOneToRegister() throws Exception {
		start(new Intent());
		// When not signed in, lisi shows the register page, and verified then drives its callback.
		click(R.id.lisi);
		verified("13800000002");
		// An unknown phone is sent to CopyOfUserActivity for a result with request code 2 and the
		// phone extra.
		IntentForResult register = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2, register.requestCode);
		assertEquals(CopyOfUserActivity.class.getName(), register.intent.getComponent().getClassName());
		assertEquals("13800000002", register.intent.getStringExtra("phone"));

		// A known but logged-out phone: the login broadcast shows the page again, and shown is
		// reset first so the new callback is the one used.
		signUp("13800000003", null, null);
		BmobUser.logOut(app);
		RegisterPage.shown = null;
		BroadcastUtil.sendBroadcast(app, "login");
		idle();
		verified("13800000003");
		// Verification signs the known phone in and stores uid and psw without opening the
		// register screen.
		assertEquals("13800000003", prefs.getValue("uid"));
		assertEquals("123456", prefs.getValue("psw"));
		assertEquals("13800000003", BmobUser.getCurrentUser(app, T_USER.class).getUsername());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}
}
