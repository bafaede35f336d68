package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Tells its callback when the soft keyboard shows (the layout gets clearly shorter) or hides (it
 * grows back).
 */
public class InputViewSensitiveLinearLayout extends LinearLayout {
	final String tag = InputViewSensitiveLinearLayout.class.getSimpleName();
	KeyboardVisibilityCallback visibilityCallback;

	public InputViewSensitiveLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnInputViewListener(KeyboardVisibilityCallback callback) {
		visibilityCallback = callback;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (visibilityCallback == null || oldh == 0 || Math.abs(h - oldh) < getResources().getDisplayMetrics().density * 100) {
			return;
		}
		post(h < oldh ? new InputViewShowTask(this) : new InputViewHideTask(this));
	}
}
