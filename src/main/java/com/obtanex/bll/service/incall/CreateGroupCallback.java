package com.obtanex.bll.service.incall;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拖动会议来电浮窗：按下时记下触点在浮窗内的位置，移动时让浮窗跟随手指
 */
final class CreateGroupCallback implements View.OnTouchListener {
	final ListenPhoneStateService service;

	CreateGroupCallback(ListenPhoneStateService service) {
		this.service = service;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			service.downX = event.getX();
			service.downY = event.getY();
			service.dragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (service.dragging) {
				service.moveView((int) (event.getRawX() - service.downX), (int) (event.getRawY() - service.downY));
			}
			break;
		default:
			service.dragging = false;
			break;
		}
		return true;
	}
}
