/*
 * A LinearLayout that keeps a checked state and copies it to a Checkable child with the id
 * android.R.id.checkbox, then refreshes its drawable state.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable
{
	private boolean checked = false;

	public CheckableLinearLayout(Context context) {
		super(context);
	}

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked)
	{
		// Acts only on a change; a missing or non-Checkable checkbox child throws inside the try
		// and is ignored, yet the flag still updates and the drawable state is refreshed.
		if( this.checked != checked )
		{
		  this.checked = checked;
		  try
		  {
		     ((Checkable)findViewById(android.R.id.checkbox)).setChecked(this.checked);
		  }catch(Exception e)
		   {}
		  this.refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!this.checked);
	}
}
