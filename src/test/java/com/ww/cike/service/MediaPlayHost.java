package com.ww.cike.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ww.core.util.BroadcastUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: hands the intents the app starts to MediaPlayService as Android would (a new
 * service once the last one stopped itself), keeps the players it creates and the "current"
 * broadcasts it sends.
 */
public class MediaPlayHost {
	public final Application app = RuntimeEnvironment.getApplication();
	public final List<ShadowMediaPlayer> players = new ArrayList<>();
	public final List<Intent> currents = new ArrayList<>();
	public MediaPlayService service;

	public MediaPlayHost() {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		BroadcastUtil.registerReceiver(app, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				currents.add(intent);
			}
		}, "current");
	}

	/** Makes path a playable file of ms milliseconds. */
	public static String media(String path, int ms) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new MediaInfo(ms, 0));
		return path;
	}

	/** Starts the service as the callers do; a list comes with "pesition". */
	public void start(String what, int pesition, String... list) {
		Intent intent = new Intent(app, MediaPlayService.class);
		intent.putExtra("what", what);
		if (list.length > 0) {
			intent.putExtra("pesition", pesition);
			intent.putExtra("list", new ArrayList<String>(Arrays.asList(list)));
		}
		app.startService(intent);
	}

	/** Delivers what was sent and started, then lets ms pass. */
	public void run(long ms) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (service == null || shadowOf(service).isStoppedBySelf()) {
				service = Robolectric.setupService(MediaPlayService.class);
			}
			service.onStartCommand(intent, 0, 1);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The state of the newest player, which plays the file at path. */
	public State newest(String path) {
		ShadowMediaPlayer player = players.get(players.size() - 1);
		org.junit.Assert.assertEquals(DataSource.toDataSource(path), player.getDataSource());
		return player.getState();
	}
}
