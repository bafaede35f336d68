package com.obtanex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A menu row with a badge at its right: the count of new messages, "新" for -1, none for 0.
 */
public class MenuNavigationBarRelativeLayout extends RelativeLayout {
	private final TextView badge;

	public MenuNavigationBarRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		badge = new TextView(context);
		badge.setTextColor(Color.WHITE);
		badge.setBackgroundColor(Color.RED);
		badge.setVisibility(GONE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.addRule(CENTER_VERTICAL);
		addView(badge, params);
	}

	public void setNewMessageNumber(int number) {
		badge.setVisibility(number == 0 ? GONE : VISIBLE);
		badge.setText(number < 0 ? "新" : String.valueOf(number));
	}
}
