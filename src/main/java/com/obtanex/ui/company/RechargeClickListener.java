/*
 * Checks the recharge amount typed into the activity. If it is a positive number no larger than
 * 5000, it opens the online payment page in a web view and waits for the result.
 */
package com.obtanex.ui.company;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.ui.WebViewActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.Logger;

final class RechargeClickListener implements View.OnClickListener 
{
	final CompanyIncrementActivity activity;
	
	RechargeClickListener(CompanyIncrementActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		String amount = activity.moneyEdit.getText().toString();
		if(CommonUtils.isEmpty(amount))
		{
			Toast.makeText(activity.context, "充值金额不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The pattern allows digits with at most one dot, such as "12.5" or "."; a lone dot passes
		// here but fails parsing below and gets the same format message.
		if(!amount.matches("\\d*\\.?\\d*"))
		{
			Toast.makeText(activity.context, "输入金额格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		
		try 
		{
			Double price = Double.parseDouble(amount);
			if(price <= 0)
			{
				Toast.makeText(activity.context, "输入金额不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// 5000 itself is accepted, while 5000.01 is rejected.
			if(price > 5000)
			{
				Toast.makeText(activity.context, activity.getString(R.string.setting_comp_recharge_alipay_max_value_prompt), Toast.LENGTH_SHORT).show();
				return;
			}
		} 
		catch (NumberFormatException e) 
		{
			e.printStackTrace();
			Logger.info(activity.tag, "输入内容格式不正确");
			
			Toast.makeText(activity.context, "输入金额格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		
		//在线支付
		activity.prefs.edit().putBoolean("latelyHasRacharge", true).commit();
		Intent intent = new Intent(activity, WebViewActivity.class);
		// The amount goes into the URL exactly as typed, not as the parsed value, so "010" is sent
		// as 010.
		String alipay_url = ConfigReader.getProperty("alipay") + "?target_uid=" + activity.compId + "&payMoney=" + amount + "&uid=" + activity.manager.getUserId() + "&ptype=p2c";
		intent.putExtra("url", alipay_url);							
		Logger.info(activity.tag, alipay_url);
		intent.putExtra("title", activity.getString(R.string.alipay_recharge_title_text));
		intent.putExtra("retype", 2);
		activity.startActivityForResult(intent, 1002);
	}
}
