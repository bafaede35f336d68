/*
 * Turns the checked denomination radio button into defaultAmount and defaultCode on
 * CallIncrementActivity; PayClickListener reads both when defaultIndex is 0.
 */
package com.obtanex.ui.setting;

import android.widget.RadioGroup;

final class DenominationCheckListener implements RadioGroup.OnCheckedChangeListener {
	final CallIncrementActivity activity;

	DenominationCheckListener(CallIncrementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The pairs are 30 with D030, 50 with D050 and 95 with D095; an unknown id changes neither
		// field.
		if (activity.huafeiYidongOption1.getId() == checkedId) {
			activity.defaultAmount = 30;
			activity.defaultCode = "D030";
		} else if (activity.mobileHuafeiRadio2.getId() == checkedId) {
			activity.defaultAmount = 50;
			activity.defaultCode = "D050";
		} else if (activity.mobileHuafeiRadio3.getId() == checkedId) {
			activity.defaultAmount = 95;
			activity.defaultCode = "D095";
		}
	}
}
