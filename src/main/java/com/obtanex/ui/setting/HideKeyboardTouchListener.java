package com.obtanex.ui.setting;

import android.view.MotionEvent;
import android.view.View;

import com.obtanex.util.Logger;

/**
 * 隐藏键盘监听器
 *
 */
final class HideKeyboardTouchListener implements View.OnTouchListener{
	final CallIncrementActivity activity;
	
	HideKeyboardTouchListener(CallIncrementActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Logger.info("onTouch", "onTouch");
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			if (activity.inputMethodManager.isActive()) {
				View view = activity.getCurrentFocus();
				if (view != null) {
					activity.inputMethodManager
							.hideSoftInputFromWindow(
									view.getWindowToken(), 0);
					view.clearFocus();
				}
			}
		}
		return false;
	}

}
