/*
 * Upload button handler that opens the photo upload screen for the waterfall's current album,
 * passing the album id as the albumid extra; the id is -1 until it is set.
 */
package com.obtanex.ui.photoalbum;

import android.content.Intent;
import android.view.View;

	final class UploadClickListener implements View.OnClickListener{
		final PhotoWaterfallView waterfall;
		UploadClickListener(PhotoWaterfallView waterfall){
			this.waterfall=waterfall;
		}
		public void onClick(View v) {
			 waterfall.context.startActivity(new Intent(waterfall.context,UploadPhotographActivity.class).
						putExtra("albumid", waterfall.albumId));
		}

	}
