/*
 * Turns the balance reply into the text of balanceText, and does nothing at all when that view is
 * null.
 */
package com.obtanex.ui.company;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.HttpResult;
import com.obtanex.util.ResultCallback;

import org.json.JSONObject;

final class BalanceCallback implements ResultCallback {
	final CompManageActivity activity;

	BalanceCallback(CompManageActivity a) {
		activity = a;
	}

	@Override
	public void onResult(Object obj) {
		HttpResult result;
		JSONObject jsonObj;
		if (activity.balanceText != null) {
			try {
				result = (HttpResult) obj;
				if (result.errorType == 1) {
					jsonObj = new JSONObject(result.errorMessage);
					// Only errorType 1 with st 1 returns early with the formatted amount; an empty
					// money value is shown as 0.
					if (jsonObj.getInt("st") == 1) {
						String cash = jsonObj.getString("money");
						if (CommonUtils.isEmpty(cash)) {
							cash = "0";
						}
						activity.balanceText.setText(activity.getString(
								R.string.cp_manage_comp_contact_text2, cash
										+ ""));
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Every other outcome falls through to this failure text, including a failed cast, a
			// JSON error or a non-success st.
			activity.balanceText.setText("获取企业余额失败！");
		}
	}
}
