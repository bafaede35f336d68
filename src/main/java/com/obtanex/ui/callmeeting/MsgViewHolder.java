/*
 * Row holder that MeetingMsgAdapter stores as each row's tag, keeping the timestamp, system-state
 * text and both bubble views.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.TextView;

class MsgViewHolder {
	final MeetingDetailMsgFragment owner;
	TextView timeText;
	TextView sysStateText;
	View rightItem;
	View leftItem;

	MsgViewHolder(MeetingDetailMsgFragment owner) {
		this.owner = owner;
	}
}
