/*
 * Image-loading listener that logs every loading stage. When a URI beginning with "file" fails, it
 * retries once from the message's remote URL, keeping itself as the listener for that second load.
 */
package com.obtanex.ui.callmeeting;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.obtanex.dal.model.MeetingMessage;
import com.obtanex.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class ImageLoadListener implements ImageLoadingListener {

	final MeetingDetailMsgFragment fragment;

	ImageLoadListener(MeetingDetailMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		Log.i("mImageLoader", "onLoadingStarted" + imageUri);

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap background) {
		Log.i("mImageLoader", "onLoadingComplete" + imageUri);

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason reason) {
		Log.i("mImageLoader", "onLoadingFailed" + imageUri);
		// Only URIs beginning with "file" are retried. A failed retry stops here unless the remote
		// URL also begins with "file".
		if (imageUri.startsWith("file")) {
			// The view's tag must hold the MeetingMessage the image belongs to.
			MeetingMessage message = (MeetingMessage) view.getTag();
			// the local file failed, load from the remote url instead
			if (CommonUtils.isNotEmpty(message.remoteUrl)) {
				// Passing this listener again means the remote attempt is logged and handled the
				// same way.
				ImageLoader.getInstance().displayImage(message.remoteUrl, (ImageView) view, this);
			}
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		Log.i("mImageLoader", "onLoadingCancelled" + imageUri);
	}
}
