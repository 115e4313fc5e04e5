package com.ww;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the data server gets the seed folder (stubs/seed), the
 * manifest's launcher starts under CikeApplication, and each screen the app then opens is started
 * in turn. Prints every screen with the texts it shows. Not a test (surefire's patterns skip it):
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void start() throws Exception {
		server.seed();
		Application app = RuntimeEnvironment.getApplication();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (next != null) {
			Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			StringBuilder texts = new StringBuilder(screen.getClass().getSimpleName() + ":");
			shown(screen.getWindow().getDecorView(), texts);
			System.out.println(texts);
			next = shadowOf(app).getNextStartedActivity();
		}
	}

	private static void shown(View view, StringBuilder texts) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			texts.append("  ").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				shown(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
