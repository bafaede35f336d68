/*
 * Keeps the image view of one FaceGridAdapter cell, stored in the cell's tag for reuse.
 */
package com.obtanex.common.widget;

import android.widget.ImageView;

/**
 * 表情适配器持有对象
 * 
 *
 */
class FaceViewHolder {
	
	final FaceGridAdapter adapter;
	
	ImageView image;
	
	FaceViewHolder(FaceGridAdapter adapter) {
		this.adapter = adapter;
	}
}
