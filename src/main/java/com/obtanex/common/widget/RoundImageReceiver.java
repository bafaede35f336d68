/*
 * Receives download broadcasts for a UrlRoundImageView. For id 61445 with a url equal to the
 * view's, it loads the file through BitmapCache, rounds it and displays it.
 */
package com.obtanex.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.obtanex.util.BitmapCache;

final class RoundImageReceiver extends BroadcastReceiver {
	final UrlRoundImageView view;

	RoundImageReceiver(UrlRoundImageView urlroundimageview) {
		this.view = urlroundimageview;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		switch (intent.getIntExtra("id", 0)) {
		case 61445:
			String url = intent.getStringExtra("url");
			String path = intent.getStringExtra("pathfile");

			if (url.equals(this.view.url)) {
				this.view.bitmap = BitmapCache.getInstance().getBitmap(path, 16384);

				if (this.view.bitmap != null) {
					Bitmap rounded = UrlRoundImageView.roundBitmap(this.view.bitmap, 50);

					this.view.setImageBitmap(rounded);
				}
			}
			// Runs for every id-61445 broadcast, matching or not, so a later matching broadcast no
			// longer reaches this view.
			this.view.unregisterNetReceiver();

			break;
		}
	}
}
