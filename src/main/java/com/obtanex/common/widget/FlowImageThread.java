/*
 * Background thread that fills a FlowViewLayout's bitmap. When the layout is enabled, it downloads
 * the feed item's first picture and records its local path. It then decodes the file at the item
 * width and posts a FlowImageUpdateTask to the UI thread.
 */
package com.obtanex.common.widget;

import android.app.Activity;

import com.obtanex.util.BitmapUtil;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.Logger;

class FlowImageThread extends Thread {
	final FlowViewLayout layout;

	FlowImageThread(FlowViewLayout flowviewlayout) {
		this.layout = flowviewlayout;
	}

	@Override
	public void run() {
		
		// When not enabled, no download happens and the file name already on the layout is
		// decoded.
		if(this.layout.enabled){
			
			if ((this.layout.getFeeditem() == null) || (this.layout.getFeeditem().pictureList == null)
					|| (this.layout.getFeeditem().pictureList.size() <= 0)) {
				return;
			}
			String url = (String) this.layout.getFeeditem().pictureList.get(0);

			String pathfile = this.layout.fileLoader.downloadPic(url);
			Logger.info("picture", pathfile);
			// An empty path ends the thread with no bitmap assignment and no UI update.
			if (CommonUtils.isEmpty(pathfile)) {
				return;
			}

			this.layout.setFileName(pathfile);
		}
		
		// Decoding stays off the UI thread; the layout's context must be an Activity for the post
		// below.
		this.layout.bitmap = BitmapUtil.decodeByWidth(this.layout.getFileName(),
				this.layout.getItemWidth());

		((Activity) this.layout.context)
				.runOnUiThread(new FlowImageUpdateTask(this));
	}
}
