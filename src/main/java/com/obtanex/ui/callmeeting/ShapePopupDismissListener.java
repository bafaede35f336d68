/*
 * Calls setColorSelected(false) on the owning WhiteBoardActivity whenever this popup is dismissed,
 * however it is closed.
 */
package com.obtanex.ui.callmeeting;

import android.widget.PopupWindow;

final class ShapePopupDismissListener implements PopupWindow.OnDismissListener {
	
    /**
     * WhiteBoardActivity 实例引用
     */
    private final WhiteBoardActivity activity;
    
    ShapePopupDismissListener(WhiteBoardActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onDismiss() {
		activity.setColorSelected(false);
	}
}
