/*
 * Shows a progress spinner with a message, inflated from a layout and hidden at first. While
 * shown, it swallows every touch, so the screen behind it cannot be used until it is hidden.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;

public class ProgressView extends FrameLayout {

	private RelativeLayout rootLayout;
	
	private ProgressBar progressBar;
	
	private TextView titleTextView;
	
	public ProgressView(final Context context) {
		
		super(context);
		
		initView(context);
	}
	
	public ProgressView(final Context context, AttributeSet attrs){
	
		super(context, attrs);
		
		initView(context);
	}
	
	public ProgressView(final Context context, AttributeSet attrs, int defStyle){
		
		super(context, attrs, defStyle);
		
		initView(context);
	}
	
	private void initView(final Context context){
		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		rootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.progress, null);
		
		progressBar = (ProgressBar) rootLayout.findViewById(R.id.progressBar);
		
		titleTextView = (TextView) rootLayout.findViewById(R.id.title_textView);
		
		addView(rootLayout);
		
		hide();
	}
	
	public void hide(){
		setVisibility(View.GONE);
	}
	
	/**
	 * Returning true without dispatching takes every touch event, so views underneath, and this
	 * view's own children, never get them while it is visible.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		return true;
	}
	
	/**
	 * Looks up the string resource in the view's context and shows it as the title.
	 */
	public void setMessage(int titleResId){
		
		String message = getContext().getString(titleResId);
		titleTextView.setText(message);
		
	}
	
	public void setMessage(String message){
		titleTextView.setText(message);
	}

}
