/*
 * Drives MediaPlayService through MediaPlayHost, which hands each started intent to a service and
 * moves the main looper clock forward, then checks the shadow players' states and the "current"
 * broadcasts. Each test gets a fresh host and two registered files: a lasts 3000 ms and b lasts
 * 2000 ms. The host's players list keeps every player in the order it was made, so newest always
 * checks the last one created.
 */
package com.ww.cike.service;

import static com.ww.cike.service.MediaPlayHost.media;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ww.core.util.CoreSharedPreferencesHelper;
import com.ww.core.util.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayServiceTest {
	private final MediaPlayHost host = new MediaPlayHost();
	/**
	 * The lengths given to media set each broadcast's "max" value and decide when a file ends: a
	 * ends 3000 ms after it starts.
	 */
	private final String a = media("/sdcard/a.mp3", 3000), b = media("/sdcard/b.mp3", 2000);

	@Test
	public void playsReportsPausesMovesOnAndStops() {
		host.start("play", 0, a, b);
		// After 1000 ms of a, the last broadcast reports 1000 as current, and the text "00:01" of
		// "00:03".
		host.run(1000);
		assertEquals(State.STARTED, host.newest(a));
		Intent current = host.currents.get(host.currents.size() - 1);
		assertEquals(1000, current.getIntExtra("current", -1));
		assertEquals(3000, current.getIntExtra("max", -1));
		assertEquals("00:01", current.getStringExtra("now"));
		assertEquals("00:03", current.getStringExtra("total"));

		host.start("pause", 0);
		host.run(0);
		int sent = host.currents.size();
		// sent is taken after run(0) delivered the pause, so an unchanged count after another 5000
		// ms shows that no progress is reported while paused.
		host.run(5000);
		assertEquals(State.PAUSED, host.newest(a));
		assertEquals(sent, host.currents.size());

		host.start("restart", 0);
		// 2500 ms is longer than the 2000 ms that a still had left when it was paused at 1000 ms,
		// so by then play has moved on to b.
		host.run(2500);
		assertEquals(State.STARTED, host.newest(b));
		assertEquals(2000, host.currents.get(host.currents.size() - 1).getIntExtra("max", -1));

		host.start("stop", 0);
		host.run(1000);
		// stop leaves the player in END and makes the service stop itself, so the next start would
		// build a new service.
		assertEquals(State.END, host.newest(b));
		assertTrue(shadowOf(host.service).isStoppedBySelf());
	}

	@Test
	public void startsAtPesitionAndStopsAfterTheLastEntry() {
		// pesition 1 starts at b, the second entry, so no player is made for a. The 2500 ms
		// outlast b's 2000 ms, and with no entry after b the service ends the player and stops.
		host.start("play", 1, a, b);
		host.run(2500);
		assertEquals(State.END, host.newest(b));
		assertEquals(1, host.players.size());
		assertTrue(shadowOf(host.service).isStoppedBySelf());
	}

	@Test
	public void aSleepTimeThatCameBeforePlayingIsDropped() {
		CoreSharedPreferencesHelper helper = new CoreSharedPreferencesHelper(host.app);
		// A sleep time one minute in the past is stored under "dingshi" before playing starts.
		// Play goes on, and the stored value is removed.
		helper.setValue("dingshi", TimeUtils.getTimeAfterMins(-1));
		host.start("play", 0, a);
		host.run(2000);
		assertEquals(State.STARTED, host.newest(a));
		assertNull(helper.getValue("dingshi"));
	}

	@Test
	public void restartWithNothingPlayedAndAnUnreadableFilePlayNothing() {
		// A restart before anything was played creates no player.
		host.start("restart", 0);
		host.run(1000);
		// addException makes setting this path as the data source throw IOException. The single
		// player created ends in END, the following restart makes no new one, and no progress is
		// ever broadcast.
		ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/gone.mp3"), new IOException("gone"));
		host.start("play", 0, "/sdcard/gone.mp3");
		host.start("restart", 0);
		host.run(2000);
		assertEquals(1, host.players.size());
		assertEquals(State.END, host.players.get(0).getState());
		assertTrue(host.currents.isEmpty());
	}
}
