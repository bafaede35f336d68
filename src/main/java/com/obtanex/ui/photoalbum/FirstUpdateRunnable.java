/*
 * Runnable that, when run, makes the album list activity send a broadcast with the action
 * "receiver_first_update".
 */
package com.obtanex.ui.photoalbum;

import android.content.Intent;

final class FirstUpdateRunnable implements Runnable {
	final PhotoAlbumListActivity activity;

	 FirstUpdateRunnable(final PhotoAlbumListActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		activity.sendBroadcast(new Intent("receiver_first_update"));
	}

}
