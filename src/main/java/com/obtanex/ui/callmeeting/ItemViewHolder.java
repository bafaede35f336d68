/*
 * Holds references to the views of one list row, together with the adapter it was created for.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	final MeetingDetailAbstractAdapter adapter;
	ItemViewHolder(MeetingDetailAbstractAdapter ctx) { adapter = ctx;}
	public ImageView avatar;
	public TextView nameText;
	public View checkBox;
	public View container;
	public TextView subText;
}
