/*
 * Handles clicks on two sets of operator buttons on CallIncrementActivity. In each set it keeps
 * one button selected by marking the others unselected. The first set writes selectedIndex 0, 1 or
 * 2. The second writes defaultIndex 0 or 2 and switches which denomination group is visible.
 */
package com.obtanex.ui.setting;

import android.view.View;

import com.obtanex.quameeting.R;

final class RechargeTypeClickListener implements View.OnClickListener {
	final CallIncrementActivity activity;

	RechargeTypeClickListener(CallIncrementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_recharge_type_yidong:
			// The selected state is set by hand here, so each case must clear the other buttons of
			// its set.
			activity.yidongTypeButton.setSelected(true);
			activity.niantongTypeButton.setSelected(false);
			activity.dianxinTypeButton.setSelected(false);
			activity.selectedIndex = 0;
			break;
		case R.id.rb_recharge_type_niantong:
			activity.niantongTypeButton.setSelected(true);
			activity.yidongTypeButton.setSelected(false);
			activity.dianxinTypeButton.setSelected(false);
			activity.selectedIndex = 1;
			break;
		case R.id.rb_recharge_type_dianxin:
			activity.dianxinTypeButton.setSelected(true);
			activity.yidongTypeButton.setSelected(false);
			activity.niantongTypeButton.setSelected(false);
			activity.selectedIndex = 2;
			break;
		case R.id.huafei_recharge_type_yidong:
			activity.huafeiYidongTypeButton.setSelected(true);
			activity.huafeiDianxinTypeButton.setSelected(false);
			// PayClickListener reads this value: 0 requires a checked button in
			// yidongDenominationGroup, while 2 sends the fixed amount 3.
			activity.defaultIndex = 0;
			activity.yidongDenominationGroup
					.setVisibility(View.VISIBLE);
			activity.dianxinDenominationGroup
					.setVisibility(View.GONE);
			break;
		case R.id.huafei_recharge_type_dianxin:
			activity.huafeiYidongTypeButton.setSelected(false);
			activity.huafeiDianxinTypeButton.setSelected(true);
			// Index 1 is never set for this set, so PayClickListener only sees 0 or 2 from these
			// buttons.
			activity.defaultIndex = 2;
			activity.yidongDenominationGroup.setVisibility(View.GONE);
			activity.dianxinDenominationGroup
					.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
