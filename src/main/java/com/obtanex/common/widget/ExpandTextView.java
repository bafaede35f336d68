/*
 * A TextView that reports its line count to a ValueChangedListener after every measure pass.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpandTextView extends TextView {
	private ValueChangedListener listener;
	
	public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ExpandTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ExpandTextView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The line count is read after super.onMeasure has laid out the text, and it is reported
		// on every pass, even when it has not changed.
		int lineCount = this.getLineCount();
		if(listener != null)
			listener.onValueChanged(lineCount);
	}

	public void setExpandTextViewListener(ValueChangedListener l){
		this.listener = l;
	}
}
