/*
 * Asks the server, through "getUInfoFromMobile" with a 10000 ms timeout, whether a mobile number
 * already has an account, and routes registration from there. CheckCodeTask starts it once the
 * code is accepted. Its lifecycle mirrors that task: a progress dialog held on the activity is
 * shown before the call and dismissed after it. An unregistered number moves on to
 * RegistPasswordActivity.
 */
package com.obtanex.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CheckPhoneTask extends AsyncTask<String, Void, HttpResult> {
    final RegistFirstActivity activity;

    CheckPhoneTask(RegistFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    protected HttpResult doInBackground(String... params) {
        return requestUserInfo(params);
    }

    protected HttpResult requestUserInfo(String... params) {
        Map<String, String> data = new HashMap();
        data.put("mobile", params[0]);
        return activity.userManager.conferenceCallService.callApiWithTimeout("getUInfoFromMobile", data, 10000);
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        handleUserInfo(result);
    }

    protected void handleUserInfo(HttpResult result) {
        // Starts true and is cleared when "st" is not 1 or the reply cannot be parsed. So only an
        // explicit st of 1 stops registration as an existing account.
        boolean exists = true;
        super.onPostExecute(result);
        activity.progressDialog.dismiss();

        if (result.errorType == 1) {
            try {
                JSONObject json = new JSONObject(result.errorMessage);
                if (json.getInt("st") != 1) {
                    exists = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                exists = false;
            }

            if (exists) {
                Toast.makeText(activity.activity, R.string.regist_phone_number_registed, Toast.LENGTH_SHORT).show();
            } else {
                // Both extras come from savedPhone and pendingCode, which
                // RegistSubmitClickListener stored before CheckCodeTask ran.
                activity.startActivity(new Intent(activity.activity, RegistPasswordActivity.class)
                        .putExtra("phonenubmer", activity.savedPhone)
                        .putExtra("vcode", activity.pendingCode));
            }
        } else if (result.errorType == 2) {
            Toast.makeText(activity.activity, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.activity, R.string.regist_first_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog = DialogUtils.createProgressDialog(activity.activity, "正在检查手机号");
        activity.progressDialog.show();
    }
}
