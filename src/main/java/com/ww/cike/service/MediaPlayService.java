package com.ww.cike.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.ww.cike.util.Player;
import com.ww.core.util.CoreSharedPreferencesHelper;
import com.ww.core.util.TimeUtils;

import java.util.ArrayList;

/**
 * Plays the readings of both generations of screens. Commands come as the "what" extra:
 * "play" plays "list" (local paths) from "pesition" and moves on when one ends, "pause" and
 * "restart" pause and resume, "stop" stops. While playing it sends the "current" broadcast every
 * second, and it stops once the sleep time DingshiDialog stored under "dingshi" has come.
 */
public class MediaPlayService extends Service implements OnCompletionListener {
	private Player player;
	private ArrayList<String> list;
	private int pesition;
	private CoreSharedPreferencesHelper helper;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (dingshiPassed()) {
					stop();
					break;
				}
				if (player.isPlaying()) {
					sendCurrent();
				}
				sendEmptyMessageDelayed(1, 1000);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = new Player(this);
		helper = new CoreSharedPreferencesHelper(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String what = intent.getStringExtra("what");
		if ("play".equals(what)) {
			list = intent.getStringArrayListExtra("list");
			pesition = intent.getIntExtra("pesition", 0);
			// A sleep time that came before this playback is not for it.
			dingshiPassed();
			play();
		} else if ("pause".equals(what)) {
			player.pause();
		} else if ("restart".equals(what)) {
			player.restart();
		} else if ("stop".equals(what)) {
			stop();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (pesition + 1 < list.size()) {
			pesition++;
			play();
		} else {
			stop();
		}
	}

	private void play() {
		player.play(list.get(pesition));
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	private void stop() {
		handler.removeMessages(1);
		player.stop();
		stopSelf();
	}

	/** True once the stored sleep time has come; that time is then used up. */
	private boolean dingshiPassed() {
		String dingshi = helper.getValue("dingshi");
		if (dingshi != null && TimeUtils.getNowTime().compareTo(dingshi) >= 0) {
			helper.setValue("dingshi", null);
			return true;
		}
		return false;
	}

	private void sendCurrent() {
		int current = player.getCurrentPosition();
		int max = player.getDuration();
		Intent intent = new Intent("current");
		intent.putExtra("current", current);
		intent.putExtra("max", max);
		intent.putExtra("now", minSec(current));
		intent.putExtra("total", minSec(max));
		sendBroadcast(intent);
	}

	/** Milliseconds as mm:ss. */
	private String minSec(int ms) {
		return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
	}
}
