/*
 * Handles image-download broadcasts for a UrlImageView. For id 61445 with a url equal to the
 * view's, it loads the saved file from BitmapCache and shows it, falling back to a drawable when
 * loading fails. It then requests a redraw and unregisters itself. Broadcasts for other urls are
 * ignored and leave the receiver registered.
 */
package com.obtanex.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.obtanex.quameeting.R;
import com.obtanex.util.BitmapCache;
import com.obtanex.util.Logger;

final class UrlImageReceiver extends BroadcastReceiver {
	final UrlImageView view;

	UrlImageReceiver(UrlImageView paramUrlImageView) {
		this.view = paramUrlImageView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		switch (intent.getIntExtra("id", 0)) {
		case 61445:
			String url = intent.getStringExtra("url");
			String path = intent.getStringExtra("pathfile");

			// Logs both urls before comparing, which shows why a broadcast was or was not applied.
			Logger.verbose("ReceiveCmdConstants.CMD_DOWNLOADIMAGE", url + "==>" + path + ", obj._url=" + this.view.url);
			if (url.equals(this.view.url)) {
				Logger.verbose("ReceiveCmdConstants.CMD_DOWNLOADIMAGE", this.view.url);

				// User icons load with 16384 and fall back to default_user_icon; other images load
				// with 90000 and fall back to image_logo.
				if (this.view.userIcon) {

					Bitmap bitmap = BitmapCache.getInstance().getBitmap(path, 16384);
					if (bitmap == null) {
						this.view.setImageResource(R.drawable.default_user_icon);
					} else
						this.view.setImageBitmap(bitmap);
				} else{
					// On success the cache is asked twice, once to test for null and once to
					// display.
					if(BitmapCache.getInstance().getBitmap(path, 90000) == null){
						this.view.setImageResource(R.drawable.image_logo);
					}
					else
						this.view.setImageBitmap(BitmapCache.getInstance().getBitmap(path, 90000));
				}

				this.view.postInvalidate();
				// Unregistering only after a match lets one receiver wait through broadcasts meant
				// for other views.
				this.view.unregisterNetReceiver();
			}

			break;
		}
	}
}
