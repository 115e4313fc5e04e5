/*
 * Calls ArticleHttp, StoreHttp and UserHttp against the data server from the inherited ServerRule,
 * with one plain Activity as their context. Replies posted to handler are copied into replies.
 * reply() drains the main looper and then takes the oldest reply, so each call's answer is read in
 * the order the calls were made. Each test seeds server objects with save or signUp, makes the
 * calls, and checks article.db, StoreDbHelper, the preferences or the messages' what and obj.
 */
package com.ww.read.http;

import static com.ww.cike.Data.idle;
import static com.ww.cike.Data.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;

import com.ww.core.util.TimeUtils;
import com.ww.read.activity.Screens;
import com.ww.read.db.ArticleDbHelper;
import com.ww.read.db.StoreDbHelper;
import com.ww.read.entity.Adv;
import com.ww.read.entity.Article;
import com.ww.read.entity.T_ADV_ARTICLE;
import com.ww.read.entity.T_ADV_SPLASH;
import com.ww.read.entity.T_Article;
import com.ww.read.entity.T_Author;
import com.ww.read.entity.T_PINGLUN;
import com.ww.read.entity.T_USER;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The public calls of ArticleHttp, StoreHttp and UserHttp against the data server. */
@RunWith(RobolectricTestRunner.class)
public class ReadHttpTest extends Screens {
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final List<Message> replies = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A copy is kept because the looper recycles msg once handleMessage returns, which
			// would clear its what and obj.
			replies.add(Message.obtain(msg));
		}
	};
	/**
	 * idle() runs the pending callbacks first. An empty queue fails with "no reply" instead of an
	 * index error.
	 */
	private Message reply() {
		idle();
		assertFalse("no reply", replies.isEmpty());
		return replies.remove(0);
	}

	@Test
	public void getArticleListStoresTheTenNewestOfTodayOrBeforeWithTheirAuthors() throws Exception {
		T_Author author = new T_Author();
		author.setName("林晓");
		author.setInfo("写字的人");
		author.setPhoto(uploadText("lin.png", "png"));
		author.setTeyue(1);
		save(author);
		T_Author noPhoto = new T_Author();
		noPhoto.setName("无照");
		save(noPhoto);
		// Days 1 to 12 of March 2015: even days get the author with a photo, day 3 gets noPhoto,
		// the rest none. The ten newest are days 12 down to 3, so index 0 is day 12 (林晓), index 1
		// is day 11 (佚名, no author) and index 9 is day 3 (无照).
		for (int day = 1; day <= 12; day++) {
			T_Article a = new T_Article();
			a.setTime(String.format("2015-03-%02d", day));
			a.setTitle("第" + day + "篇");
			a.setAuthor("佚名");
			a.setAuthor_yc(day % 2 == 0 ? author : day == 3 ? noPhoto : null);
			save(a);
		}
		// A date after today, which must be left out of the ten.
		T_Article tomorrow = new T_Article();
		tomorrow.setTime("2999-01-01");
		save(tomorrow);

		ArticleHttp.getArticleList(activity, handler);
		idle();

		// Results are read from article.db, not from a reply, since getArticleList stores them
		// there.
		List<Article> list = new ArticleDbHelper(activity).getArticleList(TimeUtils.getToday());
		assertEquals(10, list.size());
		assertEquals("2015-03-12", list.get(0).getTime());
		assertEquals("2015-03-03", list.get(9).getTime());
		assertEquals("无照", list.get(9).getAuthor());
		assertEquals("林晓", list.get(0).getAuthor());
		assertEquals("写字的人", list.get(0).getAuthor_yc().getInfo());
		assertEquals(1, list.get(0).getAuthor_yc().getTeyue());
		assertEquals("佚名", list.get(1).getAuthor());
		assertNull(list.get(1).getAuthor_yc());
	}

	/**
	 * Each ad gets its own uploaded image, and a url and content derived from its name. save
	 * returns the stored object, so its objectId can be compared.
	 */
	private T_ADV_ARTICLE ad(String name, String type, String start, String end, String open) throws Exception {
		T_ADV_ARTICLE ad = new T_ADV_ARTICLE();
		ad.setName(name);
		ad.setType(type);
		ad.setTimeStart(start);
		ad.setTimeEnd(end);
		ad.setOpen(open);
		ad.setUrl("http://ad.example/" + name);
		ad.setContent(name + "的内容");
		ad.setImage(uploadText(name + ".png", "png"));
		return save(ad);
	}

	@Test
	public void adsAreTheOpenOnesWhoseDaysIncludeTheGivenDay() throws Exception {
		// For 2015-02-10, January's ad has ended and the "0" one is closed. Only 春季 (article) and
		// 开屏 (splash) qualify, one per type.
		ad("旧广告", "article", "2015-01-01", "2015-01-31", "1");
		ad("关闭的", "article", "2015-02-01", "2015-02-28", "0");
		T_ADV_ARTICLE active = ad("春季", "article", "2015-02-01", "2015-02-28", "1");
		T_ADV_ARTICLE splash = ad("开屏", "splash", "2015-02-01", "2015-02-28", "1");

		ArticleHttp.getAd(activity, "2015-02-10");
		idle();
		assertEquals("春季", prefs.getValue("adv_title"));
		assertEquals(active.getObjectId(), prefs.getValue("adv_Id"));
		assertEquals(active.getImage().getFileUrl(activity), prefs.getValue("adv_img"));
		assertEquals("http://ad.example/春季", prefs.getValue("adv_url"));
		assertEquals("春季的内容", prefs.getValue("adv_content"));
		assertNull(prefs.getValue("adv_small_image"));

		ArticleHttp.getAdSplash(activity, "2015-02-10", handler);
		Message m = reply();
		// what 2 carries the splash Adv; what 3 answers 2015-03-10, which every ad's end date of
		// 02-28 excludes.
		assertEquals(2, m.what);
		assertEquals(splash.getObjectId(), ((Adv) m.obj).getId());
		assertEquals("开屏", ((Adv) m.obj).getName());
		ArticleHttp.getAdSplash(activity, "2015-03-10", handler);
		assertEquals(3, reply().what);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void commentsAreSavedCountedListedAndLiked() {
		// signUp leaves this user logged in, so the comments below are saved under them.
		T_USER user = signUp("13800000001", null, null);
		ArticleHttp.savePungLun(activity, "art1", "写得真好", handler);
		assertEquals(1, reply().what);
		ArticleHttp.savePungLun(activity, "art2", "别的文章", handler);
		assertEquals(1, reply().what);

		ArticleHttp.getPungLunNum(activity, "art1", handler);
		Message m = reply();
		assertEquals(5, m.what);
		// The comment on art2 is not counted, so art1 has 1, also stored under "num_art1".
		assertEquals(1, m.obj);
		assertEquals(1, prefs.getInt("num_art1"));

		ArticleHttp.getPungLun(activity, "art1", handler);
		List<T_PINGLUN> list = (List<T_PINGLUN>) reply().obj;
		assertEquals(1, list.size());
		T_PINGLUN comment = list.get(0);
		assertEquals("写得真好", comment.getContent());
		assertEquals(user.getObjectId(), comment.getUser().getObjectId());
		int zan = comment.getZan();
		// Only the range is checked, not an exact value. After one like the count must grow by 10
		// to 39: a start of 3 allows 13 to 42.
		assertTrue(zan >= 0 && zan < 10);

		ArticleHttp.saveZan(activity, comment.getObjectId());
		idle();
		ArticleHttp.getPungLun(activity, "art1", handler);
		int liked = ((List<T_PINGLUN>) reply().obj).get(0).getZan();
		assertTrue(liked + " after " + zan, liked >= zan + 10 && liked < zan + 40);
	}

	@Test
	public void loginWithTheSavedUidAndPsw() {
		// After logOut, login without a saved uid and psw must leave no current user.
		signUp("13800000002", null, null);
		BmobUser.logOut(activity);
		UserHttp.login(activity);
		idle();
		assertNull(BmobUser.getCurrentUser(activity, T_USER.class));

		prefs.setValue("uid", "13800000002");
		prefs.setValue("psw", "123456");
		UserHttp.login(activity);
		idle();
		assertEquals("13800000002", BmobUser.getCurrentUser(activity, T_USER.class).getUsername());
	}

	/**
	 * Counts the T_ADV_SPLASH objects the server returns. It gives -1 if the query fails or never
	 * answers. The one-element array lets the listener set the result from inside the anonymous
	 * class.
	 */
	private int storedOnServer() {
		final int[] n = { -1 };
		new BmobQuery<T_ADV_SPLASH>().findObjects(activity, new FindListener<T_ADV_SPLASH>() {
			@Override
			public void onSuccess(List<T_ADV_SPLASH> list) {
				n[0] = list.size();
			}

			@Override
			public void onError(int code, String msg) {
			}
		});
		idle();
		return n[0];
	}

	@SuppressWarnings("unchecked")
	@Test
	public void favouritesAreKeptOnTheServerAndInStoreDb() {
		T_Article article = new T_Article();
		article.setTitle("旧书店");
		article.setTime("2015-04-01");
		String id = save(article).getObjectId();
		signUp("13800000003", null, null);

		// A second save of the same id still answers success but must not add a second server
		// object, as checked below.
		StoreHttp.save(id, activity, handler);
		assertEquals("收藏成功", reply().obj);
		StoreHttp.save(id, activity, handler);
		assertEquals("收藏成功", reply().obj);
		assertEquals(1, storedOnServer());
		assertTrue(new StoreDbHelper(activity).checkStore(id));

		StoreHttp.getStoreList(activity, handler);
		Message m = reply();
		assertEquals(5, m.what);
		List<Article> list = (List<Article>) m.obj;
		assertEquals(1, list.size());
		assertEquals(id, list.get(0).getId());
		assertEquals("旧书店", list.get(0).getTitle());

		// Deleting must clear both the server's record and the local store check.
		StoreHttp.deleteStore(activity, id, handler);
		assertEquals("取消收藏成功", reply().obj);
		assertEquals(0, storedOnServer());
		assertFalse(new StoreDbHelper(activity).checkStore(id));
	}
}
