/*
 * Holds the image view of one FaceAdapter grid cell, so recycled cells skip the lookup.
 */
package com.obtanex.common.widget;

import android.widget.ImageView;

class FaceHolder {
	
	final FaceAdapter adapter;
	
	ImageView image;
	
	FaceHolder(FaceAdapter adapter) {
		this.adapter = adapter;
	}
}
