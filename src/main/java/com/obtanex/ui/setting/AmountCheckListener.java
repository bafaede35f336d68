/*
 * Turns the checked radio button of a RadioGroup into the selectedAmount field of
 * CallIncrementActivity: 30, 50 or 100.
 */
package com.obtanex.ui.setting;

import android.widget.RadioGroup;

final class AmountCheckListener implements
		RadioGroup.OnCheckedChangeListener {
	final CallIncrementActivity activity;

	AmountCheckListener(CallIncrementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The ids are compared in turn; an id that matches none of the three options leaves
		// selectedAmount unchanged.
		if (activity.rechargeOption30.getId() == checkedId) {
			activity.selectedAmount = 30;
		} else if (activity.rechargeOption50.getId() == checkedId) {
			activity.selectedAmount = 50;
		} else if (activity.rechargeOption100.getId() == checkedId) {
			activity.selectedAmount = 100;
		}
	}
}
