/*
 * A LinearLayout that inflates meeting_wx_header into itself; its only constructor takes a
 * Context, so it is built from code rather than from XML.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obtanex.quameeting.R;

public class MeetingWxHeaderView extends LinearLayout {

	public MeetingWxHeaderView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.meeting_wx_header, this);
	}

}
