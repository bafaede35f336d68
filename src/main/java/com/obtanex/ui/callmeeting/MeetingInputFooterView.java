/*
 * A LinearLayout that inflates the meeting input footer layout into itself on creation, so all its
 * children come from that layout.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obtanex.quameeting.R;

public class MeetingInputFooterView extends LinearLayout {

	public MeetingInputFooterView(Context context) {
		super(context);
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.meeting_input_footer, this);
	}

}
