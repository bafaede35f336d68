/*
 * Caches the ImageView of one emoji grid cell, stored as that cell view's tag.
 */
package com.obtanex.ui.dialog;

import android.widget.ImageView;

class EmojiViewHolder {
	
	final EmojiGridAdapter adapter;
	
	ImageView imageView;
	
	EmojiViewHolder(EmojiGridAdapter adapter) {
		this.adapter = adapter;
	}

}
