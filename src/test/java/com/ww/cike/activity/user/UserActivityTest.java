/*
 * Tests the profile screen. It shows four counters and the nick, and signs in with a QQ profile
 * answered through the auth listener. A new openid registers a reader whose VIP date is today. A
 * known openid logs in, keeps its stored counts and VIP date, and tags the device for push.
 * Tapping the photo while signed in confirms a logout that clears the stored name.
 */
package com.ww.cike.activity.user;

import static com.ww.cike.Data.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.UpdateListener;
import cn.jpush.android.api.JPushInterface;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ww.ServerRule;
import com.ww.cike.Data;
import com.ww.cike.entity.T_USER;
import com.ww.core.util.SharedHelper;
import com.ww.core.util.TimeUtils;
import com.ww.read.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
	@Rule
	public ServerRule server = new ServerRule();
	private final Application app = RuntimeEnvironment.getApplication();
	private UserActivity profile;

	@Before
	public void imei() {
		// Grants phone-state permission and sets a device id, which sign-in is expected to use as
		// the device's only push tag.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
	}

	/** The four tiles: reading days, comments, tips, shares; then the nick. */
	private String shown() {
		GridView grid = (GridView) profile.findViewById(R.id.grid);
		StringBuilder s = new StringBuilder();
		// Builds each tile through the grid's adapter and joins the num texts with spaces, so four
		// zero tiles and the prompt read "0 0 0 0 点击登录".
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			s.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.num)).getText()).append(' ');
		}
		return s.append(((TextView) profile.findViewById(R.id.nick)).getText()).toString();
	}

	/** Taps the photo, and has QQ answer with this reader's profile, as the sign-in service would. */
	private void signIn(String openid) {
		profile.findViewById(R.id.photo).performClick();
		Data.idle();
		Map<String, String> qq = new HashMap<>();
		qq.put("openid", openid);
		qq.put("name", "QQ读者");
		// The avatar URL is empty, as in the other tests' readers.
		qq.put("profile_image_url", "");
		qq.put("sex", "男");
		UMShareAPI.authListener.onComplete(SHARE_MEDIA.QQ, 0, qq);
		Data.idle();
	}

	@Test
	public void signInRegistersANewReaderAndSwitchingUserLogsOut() {
		profile = Robolectric.setupActivity(UserActivity.class);
		assertEquals("0 0 0 0 点击登录", shown());

		// An unknown openid registers a reader. The openid becomes the username and the "usename"
		// value, the VIP date is today, and the QQ name becomes the nick.
		signIn("qq-new");
		T_USER me = BmobUser.getCurrentUser(app, T_USER.class);
		assertEquals("qq-new", me.getUsername());
		assertEquals(TimeUtils.getToday(), me.getVip());
		assertEquals("qq-new", new SharedHelper(app).getValue("usename"));
		assertEquals("0 0 0 0 QQ读者", shown());

		// Tapping the photo while signed in opens a dialog, and its ok logs out, removes "usename"
		// and resets the tiles.
		profile.findViewById(R.id.photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.ww.core.R.id.ok).performClick();
		Data.idle();
		assertNull(BmobUser.getCurrentUser(app, T_USER.class));
		assertNull(new SharedHelper(app).getValue("usename"));
		assertEquals("0 0 0 0 点击登录", shown());
	}

	@Test
	public void signInLogsInAKnownReaderTagsTheDeviceAndShowsItsCounts() {
		// Saves a reader with known counts and a VIP date 30 days ahead, then signs out so that
		// the screen starts signed out.
		T_USER known = Data.user("qq-known", day(30));
		known.setNick("老读者");
		known.setYdts(12);
		known.setPlcs(3);
		known.setWdds("5.1");
		known.setFxcs(2);
		known.update(app, known.getObjectId(), new UpdateListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int code, String msg) {
			}
		});
		BmobUser.logOut(app);
		// Clears the push tags, so the check after sign-in sees only what sign-in set.
		JPushInterface.tags = Collections.emptySet();
		profile = Robolectric.setupActivity(UserActivity.class);

		// The stored counts show in tile order (12, 3, 5.1, 2) with the stored nick, and the
		// 30-day VIP date is kept rather than reset to today.
		signIn("qq-known");
		assertEquals("12 3 5.1 2 老读者", shown());
		assertEquals(day(30), BmobUser.getCurrentUser(app, T_USER.class).getVip());
		assertEquals(Collections.singleton("860000000000001"), JPushInterface.tags);
	}
}
