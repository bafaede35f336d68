/*
 * Holds the child views of one meeting list row, so MeetingListAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MeetingItemViewHolder {
	RelativeLayout itemLayout;
	View colorView;
	TextView timeView;
	TextView titleView;
	View lineView;
	final MeetingListAdapter adapter;
	MeetingItemViewHolder(MeetingListAdapter adapter) {
		this.adapter = adapter;
	}
}
