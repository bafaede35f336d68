/*
 * Starts the given MediaPlayer when run. If start throws, the error is printed and the player is
 * released.
 */
package com.obtanex.ui.callmeeting;

import android.media.MediaPlayer;

/**
 * A runnable that asynchronously starts player
 */
final class PlayerStartRunnable implements Runnable {
    final MeetingInviteIncallActivity activity;
    final MediaPlayer player;

    PlayerStartRunnable(MeetingInviteIncallActivity parent, MediaPlayer player) {
        this.activity = parent;
        this.player = player;
    }

    @Override
    public void run() {
        try {
            // start() throws IllegalStateException when the player is not prepared or already
            // released; that case ends in release below.
            player.start();
        } catch (Exception error) {
            error.printStackTrace();
            if (player != null) {
                player.release();
            }
        }
    }

}
