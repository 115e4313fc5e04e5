/*
 * Tests the QQ sign-in screen opened from the history screen. Tapping its photo starts
 * authorization, and the test answers through the listener it registers. An error stays on the
 * screen and shows the message. A completed answer lists the profile, closes the screen and signs
 * in a user named by the openid.
 */
package com.ww.cike.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ww.ServerRule;
import com.ww.cike.Data;
import com.ww.cike.activity.article.MoreActivity;
import com.ww.cike.entity.T_USER;
import com.ww.read.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Opens the QQ login screen from the history screen's qq, and taps its photo. */
	private LoginActivity tapQq() {
		MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
		more.findViewById(R.id.qq).performClick();
		// Builds the sign-in screen from the intent that the history screen's qq button started.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
		login.findViewById(R.id.photo).performClick();
		Data.idle();
		return login;
	}

	private static String tip(LoginActivity login) {
		return ((TextView) login.findViewById(R.id.tip)).getText().toString();
	}

	@Test
	public void theTipShowsTheProfileGivenOrTheError() {
		LoginActivity login = tapQq();
		// The tip is the error prefix followed by the exception's message, and the screen stays
		// open so the reader can retry.
		UMShareAPI.authListener.onError(SHARE_MEDIA.QQ, 0, new Exception("授权失败"));
		assertEquals("错误授权失败", tip(login));
		assertFalse(login.isFinishing());

		login = tapQq();
		// Each profile entry appears as "key : value" on its own line. The screen closes, and
		// after Data.idle the signed-in user's username is the openid.
		UMShareAPI.authListener.onComplete(SHARE_MEDIA.QQ, 0, Collections.singletonMap("openid", "qq1"));
		assertEquals("成功：openid : qq1\n", tip(login));
		assertTrue(login.isFinishing());
		Data.idle();
		assertEquals("qq1", BmobUser.getCurrentUser(login, T_USER.class).getUsername());
	}
}
