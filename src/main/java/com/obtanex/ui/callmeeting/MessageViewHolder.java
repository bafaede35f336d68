package com.obtanex.ui.callmeeting;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
	final MessageCursorAdapter adapter;

	TextView numberText;
	TextView titleText;
	ImageView icon;

	MessageViewHolder(MessageCursorAdapter messageCursorAdapter) {
		adapter = messageCursorAdapter;
	}
}
