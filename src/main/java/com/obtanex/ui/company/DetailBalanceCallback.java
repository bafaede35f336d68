/*
 * Handles the company balance reply for the detail fragment. It parses the HTTP result, stores the
 * returned money as memberTotal (an empty value becomes "0"), and writes the contact count and
 * total into the account count label. If any step before that fails, it writes a failure message
 * instead.
 */
package com.obtanex.ui.company;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.HttpResult;
import com.obtanex.util.ResultCallback;

import org.json.JSONObject;

final class DetailBalanceCallback implements ResultCallback {
    final CompanyDetailFragment fragment;
    
    DetailBalanceCallback (final CompanyDetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResult(Object result) {
        // Returns early while the label view is unset, leaving memberTotal untouched.
        if (fragment.accountCountView == null) {
            return;
        }
        boolean success = false;
        try {
            HttpResult httpResult = (HttpResult)result;
            if (httpResult.errorType == 1) {
                JSONObject json = new JSONObject(httpResult.errorMessage);
                if (json.getInt("st") == 1) {
                    success = true;
                    // success is already true at this point, so an exception inside this block
                    // does not trigger the failure message; the label just keeps its old text.
                    try {
                        fragment.memberTotal = json.getString("money");
                        if (CommonUtils.isEmpty(fragment.memberTotal)) {
                            fragment.memberTotal = "0";
                        }
                        fragment.accountCountView
                                .setText(fragment.getString(R.string.cp_account_de, fragment.contactCursor
                                        .getCount()
                                        + "", fragment.memberTotal + ""));
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when errorType is not 1, when st is not 1, or when the result is null, is not an
        // HttpResult, or holds JSON that cannot be parsed.
        if (!success) {
            fragment.accountCountView.setText("获取企业余额失败！");
        }
    }
}
