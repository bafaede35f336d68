package com.obtanex.ui.setting;

import android.view.View;
import android.widget.Toast;

import com.obtanex.util.CommonUtils;
import com.obtanex.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 *	银联充值监听器
 *
 */
final class UnionPayClickListener implements View.OnClickListener {
	final CallIncrementActivity activity;
	UnionPayClickListener(CallIncrementActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String amountStr = activity.yinlianMoneyEdit.getText().toString();
		if (CommonUtils.isEmpty(amountStr)) {
			Toast.makeText(activity.context, "充值金额不能为空", 0).show();
		} else {
			Double amount = null;
			try {
				amount = Double.parseDouble(amountStr);
				if (amount.doubleValue() <= 0) {
					Toast.makeText(activity.context, "输入金额不正确", 0).show();
					return;
				}
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
				Logger.info(activity.className, "输入内容格式不正确");
				Toast.makeText(activity.context, "输入金额格式不正确", 0).show();
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + activity.userManager.getUserId());
			params.put("paymoney", amountStr);

			new UnionPayRechargeTask(this).execute("unionpay_paymoney", params);
		}
	}
}
