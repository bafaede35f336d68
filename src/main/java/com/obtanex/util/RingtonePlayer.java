package com.obtanex.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a raw sound; a loop count of -1 repeats it until stop.
 */
public class RingtonePlayer {
	private final MediaPlayer player;

	private RingtonePlayer(MediaPlayer player) {
		this.player = player;
	}

	public static RingtonePlayer create(Context context, int rawId, int loop) {
		MediaPlayer player = MediaPlayer.create(context, rawId);
		if (player == null) {
			return null;
		}
		player.setLooping(loop == -1);
		return new RingtonePlayer(player);
	}

	public void play() {
		player.start();
	}

	public void stop() {
		player.stop();
		player.release();
	}
}
