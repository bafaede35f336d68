/*
 * Scroll view that passes every scroll change to an optional ScrollStateCallback and, once getView
 * is called, attaches a touch listener and a handler built around itself.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class LazyScrollView extends ScrollView {

	View contentView;
	Handler handler;
	ScrollStateCallback scrollListener;

	OnTouchListener touchListener = new LazyScrollTouchListener(this);

	public LazyScrollView(Context context) {
		super(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void setupListeners() {
		this.setOnTouchListener(touchListener);
		handler = new LazyScrollHandler(this);
	}

	/**
	 * call by outside before scroll
	 */
	public void getView() {
		// Must run after the child is added; with no child nothing is attached, and each call that
		// finds one creates a new handler.
		contentView = getChildAt(0);
		if (contentView != null)
			setupListeners();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Forwarding works whether or not getView has run.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public void setOnScrollListener(ScrollStateCallback listener) {
		this.scrollListener = listener;
	}

}
