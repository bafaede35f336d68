/*
 * Fetches the current user's account balance on a worker thread and, back on the UI thread, shows
 * the money and charge unit, passes the overdue values to the activity and caches all six returned
 * fields as preferences. doInBackground delegates to loadBalance and onPostExecute to
 * onBalanceLoaded, so the view updates run on the main thread.
 */
package com.obtanex.ui.setting;

import android.os.AsyncTask;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.util.HttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AccountBalanceTask extends AsyncTask<Object, Void, HttpResult>
{
	final BillQueryActivity billQueryActivity;
	
	AccountBalanceTask(BillQueryActivity billQueryActivity)
	{
		this.billQueryActivity = billQueryActivity;
	}
	
	protected HttpResult loadBalance(Object... params)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userid", billQueryActivity.userManager.getUserId() + "");
		
		return billQueryActivity.userManager.companyManager.getAccountBalance(billQueryActivity.userManager.getUserId());
	}
	
	protected void onBalanceLoaded(HttpResult ret)
	{
		super.onPostExecute(ret);
		
		try
		{
			// An errorType of 1 is treated as a reply whose errorMessage carries the JSON body;
			// any other value, or an st other than 1, leaves the screen and cache untouched.
			if (ret.errorType == 1)
			{
				JSONObject jsonObject = new JSONObject(ret.errorMessage);
				if (jsonObject.getInt("st") == 1)
				{
					// All six fields are read before anything is shown, so a missing key throws
					// JSONException here and nothing is displayed or saved.
					int balance = jsonObject.getInt("balance");
					String tariff = jsonObject.getString("tariff");
					String chargeUnit = jsonObject.getString("charge_unit");
					int overdueTime = jsonObject.getInt("overduetime");
					int overTime = jsonObject.getInt("overtime");
					String money = jsonObject.getString("money");
					
					billQueryActivity.moneyView.setText(money + "");
					billQueryActivity.moneyView.postInvalidate();
					
					billQueryActivity.rechargeMethodPrompt.setText(chargeUnit);
					billQueryActivity.rechargeMethodPrompt.postInvalidate();
					
					// 显示欠费提醒
					billQueryActivity.showOverdueInfo(overdueTime, overTime);
					
					/* 保存信息 */
					DaoManager.getPreferenceStore().putPreference(int.class, "balance_" + billQueryActivity.userManager.getUserId(), balance); // 账户余额
					// Each key is suffixed with the user id, so user 42 gets "tariff_42" and the
					// cached values of different accounts on one device stay apart.
					DaoManager.getPreferenceStore().putPreference(String.class, "tariff_" + billQueryActivity.userManager.getUserId(),	tariff);
					DaoManager.getPreferenceStore().putPreference(int.class, "overduetime_" + billQueryActivity.userManager.getUserId(), overdueTime);
					DaoManager.getPreferenceStore().putPreference(int.class, "overtime_" + billQueryActivity.userManager.getUserId(), overTime);
					DaoManager.getPreferenceStore().putPreference(String.class, "money_" + billQueryActivity.userManager.getUserId(), money);
					DaoManager.getPreferenceStore().putPreference(String.class, "chargeunit_" + billQueryActivity.userManager.getUserId(), chargeUnit);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected HttpResult doInBackground(Object... params)
	{
		return loadBalance(params);
	}
	
	@Override
	protected void onPostExecute(HttpResult ret)
	{
		onBalanceLoaded(ret);
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}
