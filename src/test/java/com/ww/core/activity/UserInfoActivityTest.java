/*
 * Runs UserInfoActivity against the ServerRule data server in three steps. It registers a new
 * phone number with an album avatar, edits the logged-in user with a camera avatar, and changes
 * the password through ChangePwdActivity before logging in with the new one. Picture requests are
 * answered by hand: popup taps a button in the latest popup window, the test answers the activity
 * started for a result, and crop answers the crop request that follows with a 100x100 bitmap. A
 * second test rebuilds the screen between the camera request and its answer.
 */
package com.ww.core.activity;

import static com.ww.cike.Data.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.ww.ServerRule;
import com.ww.cike.Data;
import com.ww.core.R;
import com.ww.core.entity.T_USER;
import com.ww.core.util.BroadcastUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Registers a user with an avatar, edits it, then changes its password. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	@Rule
	public ServerRule server = new ServerRule();
	/**
	 * Counts "user" broadcasts; registration must send exactly one.
	 */
	private int userBroadcasts;

	/**
	 * setClass sets the intent's component, so an intent taken from getNextStartedActivity can be
	 * passed in as is to build the screen it names.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps the avatar and one of the picture popup's buttons. */
	private static void popup(UserInfoActivity screen, int button) {
		screen.findViewById(R.id.photo).performClick();
		// The picture menu is a PopupWindow, so its buttons are found through the application's
		// shadow and not in the activity's layout.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
	}

	/** Answers the crop that the picture at uri starts. */
	private static void crop(UserInfoActivity screen, Uri uri) {
		// The crop must be asked for the picture that was just chosen. The "data" extra carries
		// the cropped bitmap, which is where the result is returned here.
		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(uri, crop.intent.getData());
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void registersEditsAndChangesPassword() throws Exception {
		BroadcastUtil.registerReceiver(RuntimeEnvironment.getApplication(), new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				userBroadcasts++;
			}
		}, "user");

		// Registration on a new install: the avatar comes from the album, then the crop.
		UserInfoActivity register = start(UserInfoActivity.class, new Intent().putExtra("phone", "13800000000"));
		// With a "phone" extra the screen registers a new user, so the change-password entry is
		// hidden.
		assertEquals(View.GONE, register.findViewById(R.id.changepsw).getVisibility());
		popup(register, R.id.album_btn);
		ShadowActivity.IntentForResult album = shadowOf(register).getNextStartedActivityForResult();
		Uri picked = Uri.parse("content://media/external/images/media/1");
		shadowOf(register).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
		crop(register, picked);
		type(register, R.id.nick, "小读");
		type(register, R.id.info, "每天读一篇");
		((RadioButton) register.findViewById(R.id.nv)).setChecked(true);
		register.findViewById(R.id.ok).performClick();
		idle();
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertTrue(register.isFinishing());
		assertEquals(1, userBroadcasts);
		T_USER user = BmobUser.getCurrentUser(register, T_USER.class);
		assertEquals("13800000000", user.getUsername());
		assertEquals("每天读一篇", user.getInfo());
		// Checking nv stores sex 0; checking nan in the edit below stores 1.
		assertEquals(0, user.getSex());
		// The avatar was uploaded, so its address points at the local data server.
		assertTrue(user.getAvatar().startsWith("http://127.0.0.1:"));

		// Without "phone" the screen edits the logged-in user; the new avatar comes from the camera.
		UserInfoActivity edit = start(UserInfoActivity.class, new Intent());
		assertEquals("小读", ((TextView) edit.findViewById(R.id.nick)).getText().toString());
		assertTrue(((RadioButton) edit.findViewById(R.id.nv)).isChecked());
		popup(edit, R.id.camera_btn);
		ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		// The camera request names its output file in EXTRA_OUTPUT. The test writes one byte there
		// in the camera's place and answers with null data, since the picture lives in the file.
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(shot.getPath()).toPath(), new byte[] { 1 });
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(edit, shot);
		type(edit, R.id.nick, "大读");
		((RadioButton) edit.findViewById(R.id.nan)).setChecked(true);
		edit.findViewById(R.id.ok).performClick();
		idle();
		assertEquals("大读", BmobUser.getCurrentUser(edit, T_USER.class).getNick());
		assertEquals(1, BmobUser.getCurrentUser(edit, T_USER.class).getSex());
		// user still holds the avatar from registration, so a different address shows that the
		// camera picture was uploaded as a new file.
		assertFalse(user.getAvatar().equals(BmobUser.getCurrentUser(edit, T_USER.class).getAvatar()));

		// The password registration gave is 123456.
		UserInfoActivity info = start(UserInfoActivity.class, new Intent());
		info.findViewById(R.id.changepsw).performClick();
		ChangePwdActivity change = start(ChangePwdActivity.class, shadowOf(info).getNextStartedActivity());
		type(change, R.id.old, "000000");
		type(change, R.id.new1, "654321");
		type(change, R.id.new2, "654321");
		change.findViewById(R.id.ok).performClick();
		// The toast is checked without idle, so the wrong old password is turned down before
		// anything waits on the server.
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		type(change, R.id.old, "123456");
		change.findViewById(R.id.ok).performClick();
		idle();
		assertEquals(change.getString(R.string.save_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(change.isFinishing());

		// Logging out and back in with 654321 shows that the server stored the new password, not
		// just the screen.
		BmobUser.logOut(change);
		BmobUser login = new BmobUser();
		login.setUsername("13800000000");
		login.setPassword("654321");
		login.login(change, Data.SAVED);
		idle();
		assertEquals("13800000000", BmobUser.getCurrentUser(change, T_USER.class).getUsername());
	}

	/** A screen recreated while the camera is open still crops its shot into the avatar. */
	@Test
	public void avatarOutlivesRecreation() throws Exception {
		// The controller is kept, not just the activity, so that recreate can rebuild the screen.
		ActivityController<UserInfoActivity> register = Robolectric.buildActivity(UserInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("phone", "13800000000")).setup();
		popup(register.get(), R.id.camera_btn);
		Uri shot = shadowOf(register.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(shot.getPath()).toPath(), new byte[] { 1 });
		// recreate destroys this instance and builds a new one, so the shot's file location has to
		// survive in the screen's saved state.
		UserInfoActivity again = register.recreate().get();
		// The camera's answer is delivered straight to the rebuilt instance as onActivityResult
		// with request code 2 and no data.
		shadowOf(again).callOnActivityResult(2, Activity.RESULT_OK, null);
		crop(again, shot);
		type(again, R.id.nick, "小读");
		again.findViewById(R.id.ok).performClick();
		idle();
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
	}
}
