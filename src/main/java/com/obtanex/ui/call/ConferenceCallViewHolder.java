package com.obtanex.ui.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-row view cache for ConferenceCallAdapter, stored in the row's tag.
 */
class ConferenceCallViewHolder {

	final ConferenceCallAdapter adapter;

	ConferenceCallViewHolder(ConferenceCallAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView icon;
	View talkLayout;
	ImageView speakState;
	TextView talkStatusText;
	TextView name;
	TextView phone;
	TextView status;
	TextView note;
	View button1;
	View topView;
}
