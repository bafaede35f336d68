/*
 * Image-loading callback that fades an ImageView in the first time a given URI finishes loading.
 * The static list remembers URIs across all instances, so later loads of the same URI appear
 * without animation.
 */
package com.obtanex.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**定义淡入的监听器*/
public class FadeInImageListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {

	/**
	 * Synchronized because every listener instance reads and adds to this one shared list.
	 */
	static final List displayedUrls = Collections.synchronizedList(new LinkedList());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedUrls.contains(imageUri);
			if (firstDisplay) {
				com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
				displayedUrls.add(imageUri);
			}
		}
	}
}
