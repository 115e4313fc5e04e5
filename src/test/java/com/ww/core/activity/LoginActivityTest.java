/*
 * Signs up a user on the ServerRule data server, logs out, and then drives LoginActivity. The
 * show-password box switches the password field between visible and hidden input types, a blank
 * password gets the empty-input toast, and the right password finishes the screen with RESULT_OK
 * and leaves that user logged in.
 */
package com.ww.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.bmob.v3.BmobUser;

import com.ww.ServerRule;
import com.ww.cike.Data;
import com.ww.core.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void logsInThroughTheDataServer() {
		BmobUser user = new BmobUser();
		user.setUsername("13800000000");
		user.setPassword("secret");
		// Data.SAVED with Data.idle waits for the sign-up to finish. logOut then drops the session
		// that sign-up created, so only the login below can make this the current user.
		user.signUp(RuntimeEnvironment.getApplication(), Data.SAVED);
		Data.idle();
		BmobUser.logOut(RuntimeEnvironment.getApplication());

		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		EditText psw = (EditText) activity.findViewById(R.id.psw);
		CheckBox show = (CheckBox) activity.findViewById(R.id.showPws);
		show.setChecked(true);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, psw.getInputType());
		show.setChecked(false);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, psw.getInputType());

		((EditText) activity.findViewById(R.id.uid)).setText("13800000000");
		// A password of spaces only counts as empty input.
		psw.setText("  ");
		activity.findViewById(R.id.ok).performClick();
		assertEquals(activity.getString(R.string.nullInputLabel), ShadowToast.getTextOfLatestToast());

		psw.setText("secret");
		activity.findViewById(R.id.ok).performClick();
		// idle lets the login request get its answer before the screen's result is checked.
		Data.idle();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("13800000000", BmobUser.getCurrentUser(activity, BmobUser.class).getUsername());
	}
}
