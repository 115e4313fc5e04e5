/*
 * Checks that PushUtils.setTag ignores null: after tagging "reader" and then null,
 * JPushInterface.tags still holds only "reader".
 */
package com.ww.util.push;

import static org.junit.Assert.assertEquals;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushUtilsTest {

	@Test
	public void aNullTagIsNotSent() {
		PushUtils push = new PushUtils(RuntimeEnvironment.getApplication());
		push.setTag("reader");
		push.setTag(null);
		assertEquals(Collections.singleton("reader"), JPushInterface.tags);
	}
}
