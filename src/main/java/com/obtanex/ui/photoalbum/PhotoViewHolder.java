/*
 * Holds the avatar image and the two count text views of one photo row. PhotoListAdapter fills the
 * fields after inflating the row, so reused rows skip repeated findViewById lookups.
 */
package com.obtanex.ui.photoalbum;

import android.widget.ImageView;
import android.widget.TextView;

class PhotoViewHolder {

	ImageView avatarView;

	TextView zanView;

	TextView replyView;

	final PhotographActivity activity;

	PhotoViewHolder(PhotographActivity photographactivity) {
		activity = photographactivity;
	}
}
