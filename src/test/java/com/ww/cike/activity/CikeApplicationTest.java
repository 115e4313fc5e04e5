/*
 * Checks that CikeApplication.onCreate tags the device in the push service with the IMEI while no
 * user id is saved, and with the saved userId once one is stored.
 */
package com.ww.cike.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.ww.core.util.SharedHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CikeApplicationTest {

	@Test
	public void eachStartTagsTheDeviceWithTheSavedUserIdElseTheImei() {
		CikeApplication app = (CikeApplication) RuntimeEnvironment.getApplication();
		// The permission and a device id are set up first, so the application can read the IMEI.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		app.onCreate();
		assertEquals(Collections.singleton("860000000000001"), JPushInterface.tags);
		// After userId is saved, a second onCreate must replace the tag instead of keeping the
		// IMEI.
		new SharedHelper(app).setValue("userId", "u1");
		app.onCreate();
		assertEquals(Collections.singleton("u1"), JPushInterface.tags);
	}
}
