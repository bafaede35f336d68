/*
 * On click, starts the callout with the list given at construction, but only once the activity's
 * popupWindow exists; before that, clicks do nothing.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;

import java.util.ArrayList;

final class ShowListOnClickListener implements View.OnClickListener {
	final MeetingCallTimePlaceUserActivity activity;
	final ArrayList list;

	ShowListOnClickListener(MeetingCallTimePlaceUserActivity activity,
			ArrayList list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupWindow != null) {
			activity.startCallout(list);
		}
	}

}
