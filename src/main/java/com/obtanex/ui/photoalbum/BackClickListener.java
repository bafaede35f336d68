/*
 * Click handler that closes the photo album list screen by finishing the activity held as the
 * waterfall view's context.
 */
package com.obtanex.ui.photoalbum;

import android.view.View;

	final class BackClickListener implements View.OnClickListener{
		final PhotoWaterfallView waterfall;
		BackClickListener(PhotoWaterfallView waterfall){
			this.waterfall=waterfall;
		}
		public void onClick(View v) {
			((PhotoAlbumListActivity)waterfall.context).finish();
		}

	}
