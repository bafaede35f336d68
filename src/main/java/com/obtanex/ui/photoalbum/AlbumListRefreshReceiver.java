/*
 * Broadcast receiver that, on any broadcast it receives, clears the album list activity's
 * waterfall view and then reloads it.
 */
package com.obtanex.ui.photoalbum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlbumListRefreshReceiver extends BroadcastReceiver {
	final PhotoAlbumListActivity activity;

	 AlbumListRefreshReceiver (final PhotoAlbumListActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.waterfallView.reset();
		activity.waterfallView.reload();
	}

}
