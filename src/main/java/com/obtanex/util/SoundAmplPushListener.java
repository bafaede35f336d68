package com.obtanex.util;

/**
 * Told of a push event with its argument (event 4: a picked image file).
 */
public interface SoundAmplPushListener {
	public void onPush(int event, String arg);
}
