package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Tells its callback when the soft keyboard shows (the layout gets clearly shorter) or hides (it
 * grows back).
 */
public class InputViewSensitiveRelativeLayout extends RelativeLayout {
	final String tag = InputViewSensitiveRelativeLayout.class.getSimpleName();
	KeyboardStateCallback stateCallback;

	public InputViewSensitiveRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnInputViewListener(KeyboardStateCallback callback) {
		stateCallback = callback;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (stateCallback == null || oldh == 0 || Math.abs(h - oldh) < getResources().getDisplayMetrics().density * 100) {
			return;
		}
		post(h < oldh ? new InputRelativeShowTask(this) : new InputRelativeHideTask(this));
	}
}
