/*
 * Shows a full-size "no content" panel, inflated from a layout, with a title text view that
 * callers can reach or replace. The view starts hidden (GONE), and callers are expected to set its
 * visibility themselves once there is nothing to show.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.util.Logger;

public class NoContentView extends LinearLayout {

	private final String logTag = NoContentView.class.getSimpleName();
	
	private View contentView;
	private TextView titleTextView;
	
	public NoContentView(Context context) {
		super(context);
		
		initView();
	}
	
	public NoContentView(Context context,  AttributeSet attrs) {
		super(context, attrs);
		
		initView();
	}
	
	private void initView(){
		
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		// Inflated with no parent and then added with MATCH_PARENT params, so the inflated layout
		// fills this container.
		contentView = layoutInflater.inflate(R.layout.no_content_view, null);
		
		titleTextView = (TextView) contentView.findViewById(R.id.no_content_title_textView);
		
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// Hidden at construction, so an empty-state panel never flashes before the caller decides
		// to show it.
		hide();
		
	}
	
	public void hide(){
		
		Logger.debug(logTag, "hide");
		
		setVisibility(View.GONE);
	}

	public TextView getmTitleTextView() {
		return titleTextView;
	}
	
	/**
	 * Sets only the top padding; left, right and bottom are reset to zero rather than kept.
	 */
	public void setPaddingTop(int paddingTop){
		setPadding(0, paddingTop, 0, 0);
	}

	public void setmTitleTextView(TextView mTitleTextView) {
		this.titleTextView = mTitleTextView;
	}
}
