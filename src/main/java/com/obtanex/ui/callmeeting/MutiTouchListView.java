/*
 * A ListView that can be declared in XML layouts and passes each touch event to ListView
 * unchanged.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MutiTouchListView extends ListView {

	public MutiTouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);

	}

}
