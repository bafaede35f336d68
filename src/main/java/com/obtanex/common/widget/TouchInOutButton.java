/*
 * Button that reports a touch entering and leaving it to optional listeners. Touch-in fires on
 * press, and touch-out fires at most once per press: on lift, on cancel, or when the finger moves
 * outside the bounds. The pressed flag keeps touch-out from repeating, and normal Button handling
 * still runs for every event.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class TouchInOutButton extends Button {

	private boolean pressed;
	private ButtonTouchInListener inListener;
	private ButtonTouchOutListener outListener;

	public TouchInOutButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TouchInOutButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchInOutButton(Context context) {
		super(context);
	}

	public void setListeners(ButtonTouchInListener inListener,
			ButtonTouchOutListener outListener) {

		this.inListener = inListener;
		this.outListener = outListener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			if (inListener != null) {
				inListener.onButtonTouchIn(this);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (outListener != null && pressed) {
				outListener.onButtonTouchOut(this);
			}
			pressed = false;
			break;

		case MotionEvent.ACTION_MOVE:
			if (pressed) {
				// Coordinates are view-relative, so a finger at x = -3 or x = width + 1 counts as
				// outside, while x = width still counts as inside.
				if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
					pressed = false;
					if (outListener != null) {
						outListener.onButtonTouchOut(this);
					}
				}
			}
			break;
		}

		return super.onTouchEvent(event);
	}
}
