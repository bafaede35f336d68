package com.obtanex.ui.setting;

import android.widget.ImageView;
import android.widget.TextView;

class CallRecordViewHolder {
	public ImageView icon;
	public TextView name;
	public TextView phone;
	public TextView status;
	public TextView note;
	final CallRecordAdapter adapter;

	CallRecordViewHolder(CallRecordAdapter adapter) {
		this.adapter = adapter;
	}

}
