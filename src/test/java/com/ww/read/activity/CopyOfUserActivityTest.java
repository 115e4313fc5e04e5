/*
 * Exercises CopyOfUserActivity in two roles: signing up the phone number passed in the intent, and
 * showing and editing the signed-in user. Helpers start the activity, click and wait, choose a sex
 * in the dialog, and answer the photo picker with a generated 80 x 60 picture through the shadow's
 * result delivery. The second test also checks the store list, read from the server when online
 * and from article.db when offline. It then checks the qiehuan switch, which logs out and clears
 * local state.
 */
package com.ww.read.activity;

import static com.ww.cike.Data.idle;
import static com.ww.cike.Data.save;
import static com.ww.cike.Data.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.ww.core.widget.image.ImageDialogAcitivity;
import com.ww.read.R;
import com.ww.read.db.ArticleDbHelper;
import com.ww.read.db.StoreDbHelper;
import com.ww.read.entity.Article;
import com.ww.read.entity.T_ADV_SPLASH;
import com.ww.read.entity.T_Article;
import com.ww.read.entity.T_USER;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CopyOfUserActivityTest extends Screens {
	/**
	 * Replaced by each start call, so the helpers always act on the latest instance.
	 */
	private CopyOfUserActivity user;

	private void start(Intent intent) {
		user = Robolectric.buildActivity(CopyOfUserActivity.class, intent).setup().get();
		idle();
	}

	private void click(int id) {
		user.findViewById(id).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) user.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the sex dialog and clicks the option view with the given id, such as R.id.nv or
	 * R.id.nan.
	 */
	private void chooseSex(int choice) {
		click(R.id.sex_view);
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
	}

	/** The photo opens the picker for an 80 x 80 cut, which answers with an 80 x 60 picture. */
	private void pick(String name) throws Exception {
		click(R.id.photo);
		// The picker must be started for a result with request code 100 and must ask for a cut;
		// receiveResult then answers that same request.
		IntentForResult pick = shadowOf(user).getNextStartedActivityForResult();
		assertEquals(ImageDialogAcitivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(100, pick.requestCode);
		assertTrue(pick.intent.getBooleanExtra("cut", false));
		assertEquals("80x80", pick.intent.getIntExtra("width", 0) + "x" + pick.intent.getIntExtra("height", 0));
		File picked = picture(name, 80, 60);
		// The result carries only the picked file's path, in the path extra.
		shadowOf(user).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", picked.getPath()));
	}

	private String firstRowTitle() {
		ListView list = (ListView) user.findViewById(R.id.listView);
		return ((Article) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0)).getTitle();
	}

	/**
	 * A new phone: a photo and a nick are asked for, then the user is signed up with the uploaded photo
	 * and the sex; the next new phone is asked for its own photo.
	 */
	@Test
	public void aNewPhoneRegistersWithThePickedPhoto() throws Exception {
		start(new Intent().putExtra("phone", "13800000005"));
		// Submitting before a photo is picked is refused first, before the nick is checked.
		click(R.id.right_txt);
		assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

		pick("picked.png");
		// The shown photo is the picked bitmap, 60 high, not an 80 x 80 cut of it.
		assertEquals(60, ((BitmapDrawable) ((ImageView) user.findViewById(R.id.photo)).getDrawable()).getBitmap().getHeight());
		click(R.id.right_txt);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) user.findViewById(R.id.nick)).setText("小红");
		chooseSex(R.id.nv);
		assertEquals("女", text(R.id.sex));
		click(R.id.right_txt);
		// After a valid submit the current user is the new account: the username comes from the
		// phone extra, the nick and sex from the form, and the photo is named after the picked
		// file.
		T_USER me = BmobUser.getCurrentUser(app, T_USER.class);
		assertEquals("13800000005 小红 女", me.getUsername() + " " + me.getNick() + " " + me.getSex());
		assertTrue(me.getPhoto().getFileUrl(app).endsWith("/picked.png"));

		// After logging out and restarting with another phone, the earlier photo must not carry
		// over.
		BmobUser.logOut(app);
		start(new Intent().putExtra("phone", "13800000009"));
		click(R.id.right_txt);
		assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A user: the stores come from the server (from article.db offline), a row opens its picture (the header nothing),
	 * submitting updates the user, with a newly picked photo too, and qiehuan, once confirmed, logs out and clears everything.
	 */
	@Test
	public void aUserSeesTheStoresUpdatesAndSwitches() throws Exception {
		T_Article onServer = new T_Article();
		onServer.setTitle("服务器上的");
		String id = save(onServer).getObjectId();
		T_ADV_SPLASH store = new T_ADV_SPLASH();
		// The store row links the signed-up user to the server article, while the local cache
		// holds a different article, c, marked as stored.
		store.setUser(signUp("13800000006", "老王", null));
		store.setArticle(onServer);
		save(store);
		cache(article("c", "2015-02-02", "本地的"));
		new ArticleDbHelper(app).inStore("c");
		// Setting uid and passing no phone extra makes start show an existing user.
		prefs.setValue("uid", "13800000006");

		start(new Intent());
		assertEquals("老王", text(R.id.nick));
		// Online, the list shows the server's store, and checkStore confirms it is also recorded
		// locally.
		assertEquals("服务器上的", firstRowTitle());
		assertTrue(new StoreDbHelper(app).checkStore(id));
		((ListView) user.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		((ListView) user.findViewById(R.id.listView)).performItemClick(null, 1, 0);
		// After clicking the header at position 0 and then row 1, ImageActivity must be started
		// with the server article's id.
		assertEquals(id, started(user, ImageActivity.class).getStringExtra("id"));

		((EditText) user.findViewById(R.id.nick)).setText("老李");
		// Changing the nick and sex without a new photo still updates the user.
		chooseSex(R.id.nan);
		click(R.id.right_txt);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		T_USER me = BmobUser.getCurrentUser(app, T_USER.class);
		assertEquals("老李 男", me.getNick() + " " + me.getSex());
		// Picking again and submitting replaces the photo with the newly picked file.
		pick("new.png");
		click(R.id.right_txt);
		assertTrue(BmobUser.getCurrentUser(app, T_USER.class).getPhoto().getFileUrl(app).endsWith("/new.png"));

		// With no active network the list comes from article.db, so the first row is the cached
		// article c.
		shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		start(new Intent());
		// Waits until the list has its header-wrapping adapter before reading the first row.
		until(() -> ((ListView) user.findViewById(R.id.listView)).getAdapter() instanceof HeaderViewListAdapter);
		assertEquals("本地的", firstRowTitle());

		click(R.id.qiehuan);
		// In this dialog the negative button confirms the switch.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// Switching finishes the activity and logs the user out. It also empties the store table,
		// the article.db store list and the uid preference.
		assertTrue(user.isFinishing());
		assertNull(BmobUser.getCurrentUser(app, T_USER.class));
		assertFalse(new StoreDbHelper(app).checkStore(id));
		assertTrue(new ArticleDbHelper(app).getStoreList().isEmpty());
		assertNull(prefs.getValue("uid"));
	}
}
