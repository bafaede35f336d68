/*
 * Builds a payment request from the recharge choices stored on CallIncrementActivity and starts a
 * RechargeOrderTask with it.
 */
package com.obtanex.ui.setting;

import android.view.View;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

final class PayClickListener implements View.OnClickListener {
	final CallIncrementActivity activity;
	String phone;
	PayClickListener(CallIncrementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// When defaultIndex is 0, a denomination must be checked. getCheckedRadioButtonId returns
		// -1 when none is, and then an error toast shows and the click stops.
		if (activity.defaultIndex == 0) {
			int equals = activity.yidongDenominationGroup
					.getCheckedRadioButtonId();
			if (equals == -1) {
				Toast.makeText(activity.context,
						R.string.setting_recharge_denomination_error,Toast.LENGTH_SHORT).show();
				return;
			}
		}
		int amount = 0;
		String code = "";
		// defaultIndex 0 uses the chosen denomination and 2 uses the fixed amount 3 with D003. Any
		// other index sends amount 0 and an empty code.
		if (activity.defaultIndex == 0) {
			amount = activity.defaultAmount;
			code = activity.defaultCode;
		} else if (activity.defaultIndex == 2) {
			amount = 3;
			code = "D003";
		}
		phone = PhoneUtils.getPhoneNumber(activity.context);
		// A missing phone number is sent as an empty string, not as null.
		if (phone == null) {
			phone = "";
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", activity.userManager.getUserId() + "");
		params.put("paymoney", amount + "");
		params.put("bcid", code);
		params.put("mobile", phone);
		params.put("cardTypeCombine", activity.defaultIndex + "");
		RechargeOrderTask rechargeOrderTask = new RechargeOrderTask(this);
		// The task receives the string simcard_paymoney, the parameter map and the code, in that
		// order.
		rechargeOrderTask.execute("simcard_paymoney", params, code);
	}
}
