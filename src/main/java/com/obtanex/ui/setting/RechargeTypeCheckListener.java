/*
 * Shows exactly one of four payment layouts on CallIncrementActivity, depending on which compound
 * button becomes checked. The first three buttons uncheck bankTransferRadio, and the bank transfer
 * button clears rechargeTypeGroup. Together these keep the bank option and the group as one
 * exclusive choice.
 */
package com.obtanex.ui.setting;

import android.view.View;
import android.widget.CompoundButton;

import com.obtanex.quameeting.R;

final class RechargeTypeCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final CallIncrementActivity activity;

	RechargeTypeCheckListener(CallIncrementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.mobile_huafei_recharge:
			// Calls for unchecking are ignored, so only the newly checked button changes the
			// layouts.
			if (isChecked) {
				activity.mobileHuafeiLayout
						.setVisibility(View.VISIBLE);
				activity.mobileRechargeLayout.setVisibility(View.GONE);
				activity.alipayLayout.setVisibility(View.GONE);
				activity.bankLayout.setVisibility(View.GONE);
				// Unchecking the bank transfer button here keeps it from staying checked next to a
				// group button.
				activity.bankTransferRadio.setChecked(false);
			}
			break;
		case R.id.mobile_card_recharge:
			if (isChecked) {
				activity.mobileHuafeiLayout
						.setVisibility(View.GONE);
				activity.mobileRechargeLayout.setVisibility(View.VISIBLE);
				activity.alipayLayout.setVisibility(View.GONE);
				activity.bankLayout.setVisibility(View.GONE);
				activity.bankTransferRadio.setChecked(false);
			}
			break;
		case R.id.alipay_recharge:
			if (isChecked) {
				activity.mobileHuafeiLayout
						.setVisibility(View.GONE);
				activity.mobileRechargeLayout.setVisibility(View.GONE);
				activity.alipayLayout.setVisibility(View.VISIBLE);
				activity.bankLayout.setVisibility(View.GONE);
				activity.bankTransferRadio.setChecked(false);
			}
			break;
		case R.id.bank_transfer_accounts:
			if (isChecked) {
				activity.mobileHuafeiLayout
						.setVisibility(View.GONE);
				activity.mobileRechargeLayout.setVisibility(View.GONE);
				activity.alipayLayout.setVisibility(View.GONE);
				activity.bankLayout.setVisibility(View.VISIBLE);
				// Any unchecked callback that clearCheck causes is skipped by the isChecked guards
				// above.
				activity.rechargeTypeGroup.clearCheck();
			}
			break;
		default:
			break;
		}
	}
}
