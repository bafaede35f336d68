/*
 * Receives the image loader's start, failure, cancel and completion callbacks for requests issued
 * by PhotoListAdapter, keeping a reference to that adapter. None of the four callbacks reads its
 * arguments or touches a view, so no bitmap reaches a row through this class.
 */
package com.obtanex.ui.photoalbum;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Listener for imageLoader requests made by PhotoListAdapter. Each callback is a no-op here.
 */
final class PhotoLoadListener implements ImageLoadingListener {

	final PhotoListAdapter adapter;

	PhotoLoadListener(PhotoListAdapter photolistadapter) {

		adapter = photolistadapter;
	}

	@Override
	public void onLoadingFailed(String s, View view, FailReason reason) {
	}

	@Override
	public void onLoadingStarted(String s, View view) {
	}

	@Override
	public void onLoadingCancelled(String s, View view) {
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
	}
}
