/*
 * Caches one file row's icon, picture, checkbox, name and count views so that rebinding skips view
 * lookups.
 */
package com.obtanex.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder {
	ImageView iconView;
	ImageView pictureView;
	CheckBox checkBox;
	TextView nameView;
	TextView countView;
	final ChooseLocationFileActivity activity;
	
	FileViewHolder(ChooseLocationFileActivity activity) {
		this.activity = activity;
	}
}
