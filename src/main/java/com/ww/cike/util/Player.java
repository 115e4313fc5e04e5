package com.ww.cike.util;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.ww.core.util.Logger;

import java.io.IOException;

/**
 * Plays one local file at a time through a MediaPlayer and tells the given listener (may be null)
 * when a file ends.
 */
public class Player {
	private MediaPlayer mediaPlayer;
	private OnCompletionListener listener;

	public Player(OnCompletionListener listener) {
		this.listener = listener;
	}

	/** Plays the file at path in place of the one before. A file that cannot be opened plays nothing. */
	public void play(String path) {
		stop();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(listener);
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			Logger.info("play " + path + " " + e);
			stop();
		}
	}

	public void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/** Resumes the file played last; does nothing when there is none. */
	public void restart() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	public int getDuration() {
		return mediaPlayer.getDuration();
	}
}
