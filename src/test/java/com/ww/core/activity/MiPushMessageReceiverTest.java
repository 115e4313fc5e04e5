/*
 * Feeds MiPushMessageReceiver two kinds of intents. One carries "content" and must start
 * SplashActivity in a new task. The others are command results for seven command names, each with
 * result code 0 and 1. The loop asserts nothing: it only runs each branch, so any exception thrown
 * fails the test.
 */
package com.ww.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MiPushMessageReceiverTest {

	@Test
	public void messageOpensTheLauncherAndCommandResultsBecomeText() {
		Application app = RuntimeEnvironment.getApplication();
		new MiPushMessageReceiver().onReceive(app, new Intent().putExtra("content", "今天的文章"));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals("com.ww.cike.activity.SplashActivity", next.getComponent().getClassName());
		// An activity started from a receiver's context, which is not an activity, needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Every command, answered with success and with failure, formats its log text.
		for (String command : new String[] { "register", "set-alias", "unset-alias", "subscribe-topic",
				"unsubscribe-topic", "accept-time", "other" }) {
			// Codes 0 and 1 run the success and failure text of each command, with the same two
			// arguments and reason every time.
			for (long code : new long[] { 0L, 1L }) {
				new MiPushMessageReceiver().onReceive(app, new Intent().putExtra("command", command)
						.putStringArrayListExtra("arguments", new ArrayList<String>(Arrays.asList("08:00", "22:00")))
						.putExtra("resultCode", code).putExtra("reason", "timeout"));
			}
		}
	}
}
