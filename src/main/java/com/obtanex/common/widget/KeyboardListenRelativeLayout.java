/*
 * Relative layout that infers the soft keyboard from its own bottom edge. It remembers the largest
 * bottom seen in onLayout and sends codes through the callback: -1 on the first layout, -3 while
 * the bottom sits above that maximum, and -2 when it comes back to it.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenRelativeLayout extends RelativeLayout {
	private static final String TAG = KeyboardListenRelativeLayout.class
			.getSimpleName();
	private IndexSelectCallback keyboardListener;
	private boolean initialized = false;
	private boolean keyboardShown = false;
	private int maxHeight;

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!initialized) {
			//get maxheight
			initialized = true;
			// The first bottom is the baseline, so the listener must be set before the first
			// layout to receive -1.
			this.maxHeight = bottom;
			if (keyboardListener != null) {
				keyboardListener.onItemSelected(-1);
			}
		} else {
			//max height 
			this.maxHeight = this.maxHeight < bottom ? bottom : this.maxHeight;
		}
		//if keyboard shown
		if (initialized && this.maxHeight > bottom) {
			// Fires on every layout while shrunk, not just once. With a maximum of 1800 and a
			// bottom of 1000 it sends -3; a later bottom of 1800 sends -2 once.
			keyboardShown = true;
			if (keyboardListener != null) {
				keyboardListener.onItemSelected(-3);
			}
		}
		//if keyboard hidden
		if (initialized && keyboardShown && this.maxHeight == bottom) {
			keyboardShown = false;
			if (keyboardListener != null) {
				keyboardListener.onItemSelected(-2);
			}
		}
	}

	/**
	 * just for keyboard popup 
	 * @param listener
	 */
	public void setOnKeyboardStateChangedListener(IndexSelectCallback listener) {
		this.keyboardListener = listener;
	}

}
