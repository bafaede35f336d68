package com.obtanex.ui.setting;

import android.view.View;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值监听类
 *
 */
final class RechargeClickListener implements View.OnClickListener {
	/** 外部类对象引用 */
	final CallIncrementActivity activity;

	RechargeClickListener(CallIncrementActivity activity) {
		this.activity = activity;
	}

	/**
	 * 监听方法
	 */
	public void onClick(View v) {
		if (activity.selectedIndex == -1) {
			Toast.makeText(activity.context, R.string.setting_recharge_type_error, 0).show();
		}else if(activity.denominationGroup.getCheckedRadioButtonId() == -1) {
			Toast.makeText(activity.context, R.string.setting_recharge_denomination_error, 0).show();
		}else if (CommonUtils.isEmpty(activity.cardNumberEdit.getText().toString())) {
			Toast.makeText(activity.context, R.string.setting_recharge_card_number_error, 0).show();
		}else if (CommonUtils.isEmpty(activity.cardPasswordEdit.getText().toString())) {
			Toast.makeText(activity.context, R.string.setting_recharge_card_password_error, 0).show();
		}else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + activity.userManager.getUserId());
			params.put("payMoney", "" + activity.selectedAmount);
			params.put("sn", activity.cardNumberEdit.getText().toString());
			params.put("password", activity.cardPasswordEdit.getText().toString());
			params.put("cardTypeCombine", "" + activity.selectedIndex);

			new RechargeSubmitTask(this).execute("paymoney", params);
		}

	}
}
