/*
 * Tests DingshiDialog together with MediaPlayHost. Picking a minutes button stores an end time
 * under "dingshi" in the preferences and closes the dialog. When mp3 files lie in DOWNLOAD_PATH,
 * the first by name is played until that time has passed, and then the service stops itself. With
 * no downloads, no service is started.
 */
package com.ww.read.widget;

import static com.ww.cike.service.MediaPlayHost.media;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.ww.cike.service.MediaPlayHost;
import com.ww.core.util.CoreSharedPreferencesHelper;
import com.ww.core.util.TimeUtils;
import com.ww.read.R;
import com.ww.read.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DingshiDialogTest {
	private final MediaPlayHost host = new MediaPlayHost();
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final CoreSharedPreferencesHelper helper = new CoreSharedPreferencesHelper(activity);

	@Before
	public void emptyDownloads() {
		// Each test starts with an empty download folder so files from one test cannot feed the
		// next. mkdirs first keeps listFiles from returning null.
		File dir = new File(Constants.DOWNLOAD_PATH);
		dir.mkdirs();
		for (File file : dir.listFiles()) file.delete();
	}

	/** Opens the dialog as MainActivity's shuimian does and picks minutes; checks the time stored. */
	private void choose(int id, int mins) {
		new DingshiDialog(activity).show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// One bound is taken before the click and one after, so the stored time must fall between
		// them whatever the clock reads. The times are compared as strings.
		String from = TimeUtils.getTimeAfterMins(mins);
		dialog.getWindow().findViewById(id).performClick();
		String stored = helper.getValue("dingshi");
		assertTrue(stored, stored.compareTo(from) >= 0 && stored.compareTo(TimeUtils.getTimeAfterMins(mins)) <= 0);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void playsTheDownloadsFromTheFirstUntilTheChosenTime() throws Exception {
		// second is set up before first, and the files are created in that order too. Playing
		// first therefore shows the choice goes by file name, not creation order. The .jpg with
		// the same date must not count as a download.
		String second = media(Constants.DOWNLOAD_PATH + "2016-05-02.mp3", 600000);
		String first = media(Constants.DOWNLOAD_PATH + "2016-05-01.mp3", 600000);
		for (String name : new String[] { second, first, Constants.DOWNLOAD_PATH + "2016-05-01.jpg" }) {
			new File(name).createNewFile();
		}
		choose(R.id.min_30, 30);
		host.run(1000);
		assertEquals(State.STARTED, host.newest(first));

		helper.setValue("dingshi", TimeUtils.getTimeAfterMins(-1)); // the half hour has passed
		host.run(1000);
		// Once "dingshi" lies in the past, the player is expected to reach END and the service to
		// stop itself.
		assertEquals(State.END, host.newest(first));
		assertTrue(shadowOf(host.service).isStoppedBySelf());
	}

	@Test
	public void withNoDownloadsNothingPlays() {
		choose(R.id.min_10, 10);
		// With the folder emptied by the @Before method, no service may be started.
		assertNull(shadowOf(host.app).getNextStartedService());
	}
}
