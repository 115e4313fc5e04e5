/*
 * Checks the article pager. Each test seeds three articles and starts the pager, waiting until its
 * pages have loaded. The tests cover paging and the bars that follow it, an empty cache, playing a
 * reading with its download and progress, a download that finishes after the page has changed, and
 * the version check on start and on demand.
 */
package com.ww.cike.activity.article;

import static com.ww.cike.Data.day;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import android.net.ConnectivityManager;

import cn.bmob.v3.datatype.BmobFile;

import com.ww.ServerRule;
import com.ww.cike.Data;
import com.ww.cike.activity.user.UserActivity;
import com.ww.cike.db.ArticleDbHelper;
import com.ww.cike.http.ArticleHttp;
import com.ww.cike.service.MediaPlayHost;
import com.ww.cike.util.Constants;
import com.ww.cike.util.VersionUtil;
import com.ww.core.entity.T_VERSION;
import com.ww.core.upgrade.UpgradeActivity;
import com.ww.read.R;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainListActivityTest {
	@Rule
	public ServerRule server = new ServerRule();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void articles() throws Exception {
		// Article i uses seed file i % 3 + 1: a0 is day(-2) with a1, a1 is today with a2, and a2
		// is yesterday with a3. Sorted newest first, item 0 uses a2, item 1 uses a3 and item 2
		// uses a1.
		Data.articles(server, day(-2), day(0), day(-1));
	}

	/**
	 * Starts the pager and waits until its pages have loaded on their own threads, so that none
	 * acts late (a page's load writes the reader's counts back to the server).
	 */
	static MainListActivity start() throws InterruptedException {
		MainListActivity pager = Robolectric.setupActivity(MainListActivity.class);
		// Done once no page shows its loading view; Data.until gives up after 10 s.
		Data.until(() -> pager.list.stream().allMatch(page -> page.findViewById(R.id.loading).getVisibility() != View.VISIBLE));
		return pager;
	}

	private String text(MainListActivity pager, int id) {
		return ((TextView) pager.findViewById(id)).getText().toString();
	}

	/**
	 * Icons are compared by their centre pixel alone.
	 */
	private static int middle(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Waits until the top bar's icon is the seed's icon of that article. */
	private void showsIcon(MainListActivity pager, String seed) throws Exception {
		// The expected colour is read from the seed icon file itself.
		int colour = middle(BitmapFactory.decodeFile("stubs/seed/files/seed/" + seed + "_icon.png"));
		ImageView icon = (ImageView) pager.findViewById(R.id.icon);
		Data.until(() -> icon.getDrawable() instanceof BitmapDrawable && middle(((BitmapDrawable) icon.getDrawable()).getBitmap()) == colour);
	}

	@Test
	public void pagesTheCachedArticlesWithBarsThatFollowThePage() throws Exception {
		// Filling the cache before the start gives the pager three pages.
		ArticleHttp.getToday(app);
		Data.idle();
		MainListActivity pager = start();

		assertEquals(3, pager.pager.getAdapter().getCount());
		// The date bar shows the date with each '-' turned into ' / ', so yyyy-MM-dd reads yyyy /
		// MM / dd.
		assertEquals(day(0).replace("-", " / "), text(pager, R.id.date));
		// The first page shows +2 here and the last page +0.
		assertEquals("+2", text(pager, R.id.num));
		assertEquals("a2", text(pager, R.id.musicname));
		showsIcon(pager, "a2");
		// Moving to item 2 must change the date, the count, the music name and the icon to those
		// of the oldest article.
		pager.pager.setCurrentItem(2);
		assertEquals(day(-2).replace("-", " / "), text(pager, R.id.date));
		assertEquals("+0", text(pager, R.id.num));
		assertEquals("a1", text(pager, R.id.musicname));
		showsIcon(pager, "a1");

		View top = pager.findViewById(R.id.top), bottom = pager.findViewById(R.id.bottom);
		View page = pager.list.get(2).findViewById(R.id.content);
		// Scrolling the content down by 300 hides both bars, and scrolling back to 0 shows them
		// again.
		page.scrollTo(0, 300);
		Data.idle();
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
		page.scrollTo(0, 0);
		Data.idle();
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());
		int[] bar = new int[2], title = new int[2];
		top.getLocationInWindow(bar);
		pager.list.get(2).findViewById(R.id.title).getLocationInWindow(title);
		// With the bars showing, the page's title must sit below the top bar, not under it.
		assertTrue(title[1] >= bar[1] + top.getHeight());

		// Tapping the date opens UserActivity.
		pager.findViewById(R.id.date).performClick();
		assertEquals(UserActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEmptyCacheAsksForTodaysArticles() throws Exception {
		MainListActivity pager = start();
		// Nothing was cached, so the pager starts with no pages, yet the start fetches today's
		// articles and the cache then holds three.
		assertEquals(0, pager.pager.getAdapter().getCount());
		assertEquals(3, new ArticleDbHelper(app).getToday().size());
		// Tapping each action with no page present must not open any screen.
		for (int id : new int[] { R.id.bofang, R.id.pinglun, R.id.pay, R.id.zan }) {
			pager.findViewById(id).performClick();
		}
		assertNull(shadowOf(pager).getNextStartedActivity());
	}

	@Test
	public void playsTheReadingDownloadingItFirstAndShowsItsProgress() throws Exception {
		ArticleHttp.getToday(app);
		Data.idle();
		MediaPlayHost host = new MediaPlayHost();
		MainListActivity pager = start();
		View bofang = pager.findViewById(R.id.bofang), spinner = pager.findViewById(R.id.oahprogressbar);
		File a2 = new File(Constants.DOWN_PATH + "a2.mp3");
		// Deleting the file makes the tap download it first.
		a2.delete();

		bofang.performClick();
		// During the download the spinner takes the place of the play button.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		assertEquals(View.GONE, bofang.getVisibility());
		// The play service is started only after the download ends, and the file matches the seed
		// byte for byte.
		Data.until(() -> shadowOf(app).peekNextStartedService() != null);
		assertEquals(View.GONE, spinner.getVisibility());
		assertEquals(View.VISIBLE, bofang.getVisibility());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/seed/files/seed/a2.mp3")), Files.readAllBytes(a2.toPath()));
		Intent play = shadowOf(app).peekNextStartedService();
		assertEquals("play", play.getStringExtra("what"));
		// The service gets the downloaded path as a one-element list.
		assertEquals(new ArrayList<>(Arrays.asList(a2.getPath())), play.getStringArrayListExtra("list"));

		// Reports a length of 4000 ms for a2 and runs the host at 1000, so both seek bars must
		// read max 4000 and progress 1000.
		MediaPlayHost.media(a2.getPath(), 4000);
		host.run(1000);
		for (int id : new int[] { R.id.music_progress, R.id.music_progress2 }) {
			SeekBar bar = (SeekBar) pager.findViewById(id);
			assertEquals(4000, bar.getMax());
			assertEquals(1000, bar.getProgress());
		}

		// Once downloaded, a second tap starts play at once.
		bofang.performClick();
		assertEquals("play", shadowOf(app).getNextStartedService().getStringExtra("what"));
		pager.pager.setCurrentItem(1);
		new File(Constants.DOWN_PATH + "a3.mp3").delete();
		// Item 1's reading a3 is deleted and the network removed, so the tap shows no spinner and
		// starts no service.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		bofang.performClick();
		assertEquals(View.GONE, spinner.getVisibility());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void aReadingPlaysOnlyIfItCameDownForThePageOnScreen() throws Exception {
		ArticleHttp.getToday(app);
		Data.idle();
		MainListActivity pager = start();
		View bofang = pager.findViewById(R.id.bofang);
		File a2 = new File(Constants.DOWN_PATH + "a2.mp3"), a3 = new File(Constants.DOWN_PATH + "a3.mp3");
		a2.delete();
		a3.delete();
		// A download starts, and the page moves to item 1 before it ends.
		bofang.performClick();
		pager.pager.setCurrentItem(1);
		Data.until(() -> bofang.getVisibility() == View.VISIBLE);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/seed/files/seed/a2.mp3")), Files.readAllBytes(a2.toPath()));
		// The file still arrives, but nothing plays because the page on screen has changed.
		assertNull(shadowOf(app).getNextStartedService());

		// With a3 gone from the server the next download fails; the button comes back and nothing
		// plays.
		new File(server.getRoot(), "files/seed/a3.mp3").delete();
		bofang.performClick();
		Data.until(() -> bofang.getVisibility() == View.VISIBLE);
		assertNull(shadowOf(app).getNextStartedService());
	}

	/** Publishes a T_VERSION with this code, its file uploaded to the server. */
	private String version(int code) throws Exception {
		// An empty apk file is uploaded so that the version has a file URL.
		BmobFile file = Data.upload(server.newFile("read.apk"));
		T_VERSION version = new T_VERSION();
		// The name is 1.<code>, so code 2 gives 1.2.
		version.setROW_CODE(code);
		version.setROW_NAME("1." + code);
		version.setROW_INFO("修复了已知问题");
		version.setROW_FILE_URL(file);
		Data.save(version);
		return file.getFileUrl(app);
	}

	@Test
	public void aNewerVersionOpensTheUpgradeScreen() throws Exception {
		// Code 2 counts as newer and code 1 as current, as the next test shows. So the start opens
		// the upgrade screen with the name, the file URL, the info, and a title built from the
		// name.
		String url = version(2);
		Intent upgrade = shadowOf(start()).getNextStartedActivity();
		assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
		assertEquals("1.2", upgrade.getStringExtra("name"));
		assertEquals(url, upgrade.getStringExtra("url"));
		assertEquals("修复了已知问题", upgrade.getStringExtra("info"));
		assertEquals("发现新版本(1.2)", upgrade.getStringExtra("title"));
	}

	@Test
	public void theLatestVersionIsToldOnlyWhenAsked() throws Exception {
		version(1);
		MainListActivity pager = start();
		// On start, the current version opens nothing and shows no toast.
		assertNull(shadowOf(pager).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
		// Asked on demand with true, the check tells the user that the app is up to date.
		VersionUtil.checkVersion(pager, true);
		Data.idle();
		assertEquals("您已经是最新版本", ShadowToast.getTextOfLatestToast());
	}
}
