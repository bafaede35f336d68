/*
 * Listens for broadcasts about a downloaded voice file and passes the file to its RecordViewLeft.
 * On a handled intent it compares the "url" extra with the view's url; when they match, the
 * "pathfile" extra becomes the view's playback URI, a redraw is requested and the receiver
 * unregisters itself.
 */
package com.obtanex.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obtanex.util.Logger;

/**
 * 语音录制回放控件，左侧
 */
final class RecordViewLeftReceiver extends BroadcastReceiver {
	final RecordViewLeft leftView;
	RecordViewLeftReceiver(RecordViewLeft leftView) {
		this.leftView = leftView;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent without an "id" extra reads as 0 and falls to the default branch, so only id
		// 61451 is acted on.
		switch (intent.getIntExtra("id", 0)) {
			case 61451:
				//播放网络语音
				String url = intent.getStringExtra("url");
				Logger.info("RecordView", "receiver:url" + url);
				String pathFile = intent.getStringExtra("pathfile");
				Logger.info("RecordView", "receiver:pathfile" + pathFile);
				//判断是否是本控件的url
				if (url.equals(this.leftView.url)) {
					leftView.setURI(Uri.parse(pathFile));
					// postInvalidate only queues a redraw, so it can be called here without being
					// on the view's drawing pass.
					leftView.postInvalidate();
					// Only this view's own download ends the wait; another view's broadcast leaves it listening.
					leftView.unregisterNetReceiver();
				}
				break;
				
			default:
				break;
		}
	}
}
