/*
 * Caches one call record row's views so CallRecordAdapter looks them up only when the row is
 * inflated; it is kept as the row view's tag.
 */
package com.obtanex.ui.call;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.common.widget.LineRelativeLayout;

class CallRecordViewHolder {

	final CallRecordAdapter adapter;
	
	CallRecordViewHolder(CallRecordAdapter adapter){
		this.adapter = adapter;
	}
	
	ImageView icon;
	LineRelativeLayout namesAndNumber;
	TextView startTime;
	TextView timeCount;
	TextView recordState;
	Button recallButton;
}
