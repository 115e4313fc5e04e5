/*
 * Tests the phone receiver's effect on playback. A call state change with nothing playing creates
 * no player. An outgoing call pauses the playing clip. Then each idle state resumes it, and
 * ringing or off-hook pauses it again. MediaPlayHost supplies the app, runs queued work and
 * reports the newest player's state for a clip.
 */
package com.ww.cike.receiver;

import static com.ww.cike.service.MediaPlayHost.media;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ww.cike.service.MediaPlayHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PhoneReceiverTest {
	private final MediaPlayHost host = new MediaPlayHost();

	@Test
	public void callsPauseTheReadingAndHangingUpResumesIt() {
		ShadowTelephonyManager phone = shadowOf(host.app.getSystemService(TelephonyManager.class));
		// Run before anything plays: the phone-state broadcast must not create a player.
		host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		host.run(1000);
		assertTrue(host.players.isEmpty());

		String a = media("/sdcard/a.mp3", 60000);
		host.start("play", 0, a);
		host.run(0);
		// Starting an outgoing call pauses the clip that play started.
		host.app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		host.run(0);
		assertEquals(State.PAUSED, host.newest(a));
		// Alternates idle with ringing and off-hook. Each idle must leave the clip STARTED and
		// every other state must leave it PAUSED, so the first idle also resumes from the
		// outgoing-call pause.
		int[] states = { TelephonyManager.CALL_STATE_IDLE, TelephonyManager.CALL_STATE_RINGING,
				TelephonyManager.CALL_STATE_IDLE, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE };
		for (int state : states) {
			phone.setCallState(state, "10086");
			host.run(0);
			assertEquals(state == TelephonyManager.CALL_STATE_IDLE ? State.STARTED : State.PAUSED, host.newest(a));
		}
	}
}
