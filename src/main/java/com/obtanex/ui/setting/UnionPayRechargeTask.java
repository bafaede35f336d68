package com.obtanex.ui.setting;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;
import com.obtanex.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class UnionPayRechargeTask extends AsyncTask {
	
	final UnionPayClickListener owner;

		UnionPayRechargeTask(UnionPayClickListener owner) {
			super();
			this.owner = owner;
		}

		/**
		 * 后台提交充值内容
		 * 
		 * @param params
		 *            充值请求参数：接口名和请求参数表
		 */
		protected HttpResult postUnionPay(Object... params) {
			String interfaceName = (String) params[0];
			Map<String, String> param = (Map<String, String>) params[1];
			return owner.activity.userManager.conferenceCallService.callUrl(ConfigReader.getProperty("uppay"), interfaceName, param, 60 * 1000);
		}

		/**
		 * 处理提交后返回的充值结果
		 * 
		 * @param result
		 *            返回结果
		 */
		protected void handleResult(HttpResult result) {
			
			owner.activity.progressDialog.dismiss();
			super.onPostExecute(result);

			if (result.errorType == 1) {
				try {
					JSONObject jsonObj = new JSONObject(result.errorMessage);
					if (jsonObj.getInt("st") == 1) {
						String sn = jsonObj.getString("sn");
						// 启动银联支付，返回 -1 时先安装支付插件
						int retcode = com.unionpay.a_2.a(owner.activity, null, null, sn, "00");
						if (retcode == -1)
							com.unionpay.a_2.a(owner.activity);
					} else {
						owner.activity.showResultDialog(false, jsonObj.getString("msg"));
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
					owner.activity.showResultDialog(false, null);
					Logger.error(owner.activity.className, owner.activity.getString(R.string.resolution_json_data_fail));
				}
			} else {
				switch (result.errorType) {
				case 2:
					owner.activity.showResultDialog(false, owner.activity.getString(R.string.err_network));
					Toast.makeText(owner.activity.context, R.string.err_network, Toast.LENGTH_SHORT).show();
					break;
				case 3:
					owner.activity.showResultDialog(false, null);
					Logger.error(owner.activity.className, owner.activity.getString(R.string.err_http_request));
					break;
				}
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return postUnionPay(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((HttpResult) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (owner.activity.progressDialog == null) {
				owner.activity.progressDialog = DialogUtils.createProgressDialog(owner.activity.context,
						owner.activity.getString(R.string.setting_recharge_submitting));
				owner.activity.progressDialog.setCanceledOnTouchOutside(false);
			}
			owner.activity.progressDialog.show();
		}

	}
