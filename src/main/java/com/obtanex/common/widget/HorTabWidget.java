package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of tabs; tapping the tab at index i reports i to valueCallback as a user change.
 */
public class HorTabWidget extends LinearLayout {
	ValueCallback valueCallback;

	public HorTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(new TabClickListener(this, i));
		}
	}

	void setCurrentTab(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == index);
		}
	}
}
