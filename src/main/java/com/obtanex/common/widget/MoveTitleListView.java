package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that watches its touches for flings (MoveTitleGestureListener).
 */
public class MoveTitleListView extends ListView {
	private final GestureDetector detector;

	public MoveTitleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new MoveTitleGestureListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
