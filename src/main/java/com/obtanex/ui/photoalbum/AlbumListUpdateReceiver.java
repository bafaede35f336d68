/*
 * Broadcast receiver that does exactly what AlbumListRefreshReceiver does: it resets and then
 * reloads the activity's waterfall view on any broadcast.
 */
package com.obtanex.ui.photoalbum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlbumListUpdateReceiver extends BroadcastReceiver {
	final PhotoAlbumListActivity activity;

	 AlbumListUpdateReceiver(final PhotoAlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.waterfallView.reset();
		activity.waterfallView.reload();
	}

}
