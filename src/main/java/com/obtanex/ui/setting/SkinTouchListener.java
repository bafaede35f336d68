package com.obtanex.ui.setting;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that returns false for every event, so touches pass on to the view's own
 * handling.
 */
final class SkinTouchListener implements View.OnTouchListener
{
	final SkinSwitchActivity skinActivity;
	
	SkinTouchListener(SkinSwitchActivity skinActivity)
	{
		this.skinActivity = skinActivity;
	}
	
	@Override
	public synchronized boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}
}
