/*
 * Turns seek bar movement into the pen width, writing penSize and the stroke width of paintImage
 * on the WhiteBoardActivity; touch start and stop are ignored.
 */
package com.obtanex.ui.callmeeting;

import android.widget.SeekBar;

final class StrokeWidthChangeListener implements SeekBar.OnSeekBarChangeListener
{
    /**
     * WhiteBoardActivity 实例引用
     */
    private final WhiteBoardActivity activity;
    
    StrokeWidthChangeListener(WhiteBoardActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress 0 is raised to 1, since a stroke width of 0 draws a hairline.
		if (progress == 0) {
			progress = 1;
		}
		activity.penSize = progress;
		activity.paintImage.setStrokeWidth(activity.penSize);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
}
