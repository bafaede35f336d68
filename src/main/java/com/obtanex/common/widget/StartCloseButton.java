/*
 * A button that shows a start label while unchecked and a close label while checked. The labels
 * come from string resources, or from a two-item string array.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.obtanex.quameeting.R;

public class StartCloseButton extends Button {

	private Context context;
	private boolean checked = false;
	private String startText = "";
	private String closeText = "";

	public StartCloseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.startText = this.context.getString(R.string.start);
		this.closeText = this.context.getString(R.string.close);
	}

	public boolean getState() {
		return this.checked;
	}

	/**
	 * Reads item 0 as the start label and item 1 as the close label, then reapplies the current
	 * state. Any exception, such as an array with fewer than two items, is printed and the shown
	 * label is not refreshed.
	 */
	public void setArrayStringResource(int resourceId) {
		try {
			this.startText = this.context.getResources().getStringArray(
					resourceId)[0];
			this.closeText = this.context.getResources().getStringArray(
					resourceId)[1];
			this.setState(this.checked);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setState(boolean b) {
		this.checked = b;
		if (this.checked) {
			this.setText(this.closeText);
		} else {
			this.setText(this.startText);
		}
	}

}
