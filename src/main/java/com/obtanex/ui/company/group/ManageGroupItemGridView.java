/*
 * A GridView that measures with a very large AT_MOST height, so it sizes itself to all of its rows
 * instead of a scrollable window.
 */
package com.obtanex.ui.company.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ManageGroupItemGridView extends GridView {

	public ManageGroupItemGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 keeps the size within the 30 bits a MeasureSpec can hold, since its
		// top two bits store the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
