package com.obtanex.ui.setting;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;
import com.obtanex.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值任务
 * 
 */
final class RechargeSubmitTask extends AsyncTask {
	final RechargeClickListener owner;

	/**
	 * 构造方法
	 * 
	 * @param owner
	 *            所属的点击监听器
	 */
	RechargeSubmitTask(RechargeClickListener owner) {
		super();
		this.owner = owner;
	}

	/**
	 * 后台提交充值内容
	 * 
	 * @param params
	 *            充值请求参数：接口名和请求参数表
	 */
	protected HttpResult postRecharge(Object... params) {
		String interfaceName = (String) params[0];
		Map<String, String> param = (Map<String, String>) params[1];
		return owner.activity.userManager.conferenceCallService.callApiWithTimeout(interfaceName, param, 60 * 1000);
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
					owner.activity.showResultDialog(true, null);
				} else {
					owner.activity.showResultDialog(false, jsonObj.getString("msg"));
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				owner.activity.showResultDialog(false, null);
				Logger.error(owner.activity.className, owner.activity.getString(R.string.resolution_json_data_fail));
			}
			owner.activity.prefs.edit().putBoolean("latelyHasRacharge", true).commit();
		} else {
			switch (result.errorType) {
			case 2:
				owner.activity.showResultDialog(false, owner.activity.getString(R.string.err_network));
				Toast.makeText(owner.activity.context, R.string.err_network, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				owner.activity.showResultDialog(false, null);
				Logger.error(owner.activity.className, owner.activity.getString(R.string.err_http_request));
				owner.activity.prefs.edit().putBoolean("latelyHasRacharge", true).commit();
				break;
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return postRecharge(params);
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
