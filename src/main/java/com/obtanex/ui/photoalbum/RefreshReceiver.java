/*
 * Broadcast receiver that reloads the detail screen by calling refresh on the activity's detail
 * loader whenever a broadcast it is registered for arrives.
 */
package com.obtanex.ui.photoalbum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

	final  class RefreshReceiver extends BroadcastReceiver {
		final PhotographDetailActivity activity;
		RefreshReceiver(PhotographDetailActivity activity){
			this.activity=activity;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			activity.detailLoader.refresh();
		}
	}
