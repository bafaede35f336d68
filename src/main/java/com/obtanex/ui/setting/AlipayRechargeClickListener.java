package com.obtanex.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.ui.WebViewActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.Logger;

/**
 * 支付宝充值监听器
 *
 */
final class AlipayRechargeClickListener implements View.OnClickListener {
	final CallIncrementActivity activity;
	AlipayRechargeClickListener(CallIncrementActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String amountStr = activity.rechargeMoneyEdit.getText().toString();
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
			if(amount > 500){
				Toast.makeText(activity.context, activity.getString(R.string.setting_recharge_alipay_max_value_prompt), 0).show();
				return;
			}
			activity.prefs.edit().putBoolean("latelyHasRacharge", true).commit();
			Intent i = new Intent(activity, WebViewActivity.class);
			i.putExtra("url", ConfigReader.getProperty("alipay")+"?uid=" + activity.userManager.getUserId()
					+ "&payMoney=" + amountStr);
			Logger.info(activity.className,ConfigReader.getProperty("alipay")+"?uid=" + activity.userManager.getUserId()
					+ "&payMoney=" + amountStr);
			i.putExtra("title", activity.getString(R.string.alipay_recharge_title_text));
			activity.startActivityForResult(i, 1002);
		}
	}
}
