/*
 * Broadcast receiver for a GroupUserIconView. For id 61445, if the view's users contain the
 * broadcast url, it swaps that url for the downloaded file path and requests a redraw.
 */
package com.obtanex.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.util.Logger;

final class GroupIconReceiver extends BroadcastReceiver {
	final GroupUserIconView view;

	GroupIconReceiver(GroupUserIconView groupusericonview) {
		this.view = groupusericonview;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		switch (intent.getIntExtra("id", 0)) {
		case 61445:

			String url = intent.getStringExtra("url");
			String path = intent.getStringExtra("pathfile");

			if (this.view.users.contains(url)) {
				Logger.info("GroupUserIconView", "receiver");
				this.view.users.remove(url);
				this.view.users.add(path);
				// postInvalidate lets the redraw be requested from outside the UI thread.
				this.view.postInvalidate();
			}

			break;
		}
	}
}
