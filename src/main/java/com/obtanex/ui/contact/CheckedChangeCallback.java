/*
 * Callback the contact list adapter invokes after recording a checkbox's new checked state.
 */
package com.obtanex.ui.contact;

import android.widget.CompoundButton;

public interface CheckedChangeCallback {
	public void onCheckedChange(CompoundButton checkbox, boolean isChecked);
}
