package com.obtanex.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One line: a content text cut with "…" when too long, followed by a suffix that always shows
 * (e.g. names, then the member count).
 */
public class LineRelativeLayout extends LinearLayout {
	private final TextView contentView;
	private final TextView suffixView;

	public LineRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentView = new TextView(context);
		contentView.setSingleLine(true);
		contentView.setEllipsize(TextUtils.TruncateAt.END);
		suffixView = new TextView(context);
		suffixView.setSingleLine(true);
		addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		addView(suffixView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setContent(String content, String suffix) {
		contentView.setText(content);
		suffixView.setText(suffix);
	}

	public void setContentTextSize(float size) {
		contentView.setTextSize(size);
	}

	public void setContentTextColor(int color) {
		contentView.setTextColor(color);
	}
}
