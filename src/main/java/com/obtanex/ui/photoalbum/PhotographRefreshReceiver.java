/*
 * On a broadcast, drops the loaded photo list and its cache and loaded flags, then fetches page 1
 * again.
 */
package com.obtanex.ui.photoalbum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PhotographRefreshReceiver extends BroadcastReceiver {
    final PhotographActivity activity;

    PhotographRefreshReceiver(final PhotographActivity act) {
        activity = act;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
    	// With photoList null, FlushContactTask first shows the cached page 1 and then requests
    	// page 1.
    	activity.photoList = null;
    	activity.fromCache = false;
    	activity.listLoaded = false;
        new FlushContactTask(activity).execute(new Void[0]);
    }
}
