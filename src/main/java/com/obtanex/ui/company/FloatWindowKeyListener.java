/*
 * Attached to the overlay's root view; it returns false in every case, so the key event is never
 * consumed and other handlers still receive it.
 */
package com.obtanex.ui.company;

import android.view.KeyEvent;
import android.view.View;

// 浮动窗体的键盘事件监听器
final class FloatWindowKeyListener implements View.OnKeyListener {
	final CompInlineCallFloatWindow owner;

	FloatWindowKeyListener(CompInlineCallFloatWindow window) {
		owner = window;
	}

	/**
	 * Key事件，如果是返回键，则删除浮动框
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// The isShown check skips removal when the window is already detached or hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK && owner.rootView != null
				&& owner.rootView.isShown()) {
			owner.removeFloatWindow();
		}
		return false;
	}
}
