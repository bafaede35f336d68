/*
 * Handles a tap on a colour swatch: the view's Integer tag indexes WhiteBoardActivity.colors, that
 * colour goes to setColor2, and the popup is dismissed if present.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;

final class WhiteBoardItemClickListener implements View.OnClickListener {
	
    /**
     * WhiteBoardActivity 实例引用
     */
    private final WhiteBoardActivity activity;
    
    WhiteBoardItemClickListener(WhiteBoardActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {
		// Each view given this listener needs an Integer tag within the bounds of colors.
		Integer index = (Integer) v.getTag();
		activity.setColor2(WhiteBoardActivity.colors[index]);
		if (activity.popup != null) {
			activity.popup.dismiss();
		}
	}
	
}
