/*
 * Holds the subviews of one abstract list item, found once in newView and kept as the view's tag
 * for bindView.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class AbstractItemHolder {
	final AbstractCursorAdapter adapter;
	public View emptyView;
	public View picLayout;
	public ImageView picView;
	public TextView nameText;
	public TextView contentText;
	
	AbstractItemHolder(final AbstractCursorAdapter adapter) {
		super();
		this.adapter = adapter;
	}	
}
