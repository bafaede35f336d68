/*
 * RelativeLayout that reports touch-in on press and a single touch-out per press, on lift, cancel
 * or a move past its bounds, to optional listeners. While the layout is disabled no listener is
 * called and pressed keeps its value. RelativeLayout's own touch handling runs afterwards whether
 * the layout is enabled or not.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchInOutRelativeLayout extends RelativeLayout {

	private boolean pressed;
	private LayoutTouchInListener inListener;
	private LayoutTouchOutListener outListener;

	public TouchInOutRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public TouchInOutRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchInOutRelativeLayout(Context context) {
		super(context);
	}

	public void setListeners(LayoutTouchInListener inListener,
			LayoutTouchOutListener outListener) {
		this.inListener = inListener;
		this.outListener = outListener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (this.isEnabled()) {
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				pressed = true;
				if (inListener != null) {
					inListener.onLayoutTouchIn(this);
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (outListener != null && pressed) {
					outListener.onLayoutTouchOut(this);
				}
				pressed = false;
				break;

			case MotionEvent.ACTION_MOVE:
				if (pressed) {
					// A move to exactly y = getHeight() still counts as inside; only y greater
					// than getHeight() or a negative coordinate ends the press.
					if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
						pressed = false;
						if (outListener != null) {
							outListener.onLayoutTouchOut(this);
						}
					}
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}
}
