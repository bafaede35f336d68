/*
 * Checks a phone number and typed verification code against the server with the "checkcredit"
 * call, then chains into CheckPhoneTask when the code is accepted. A progress dialog kept on the
 * activity is shown in onPreExecute and dismissed first in onPostExecute. That order closes it
 * before any toast appears or the next task creates its own. Params must arrive as phone, then
 * code.
 */
package com.obtanex.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CheckCodeTask extends AsyncTask<String, Void, HttpResult> {
    final RegistFirstActivity activity;

    CheckCodeTask(RegistFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    protected HttpResult doInBackground(String... params) {
        return requestCheckCode(params);
    }

    protected HttpResult requestCheckCode(String... params) {
        Map<String, String> data = new HashMap();
        data.put("phone", params[0]);
        data.put("credit", params[1]);
        data.put("flag", "0");
        return activity.userManager.conferenceCallService.callApi("checkcredit", data);
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        handleCheckResult(result);
    }

    protected void handleCheckResult(HttpResult result) {
        boolean valid = false;
        super.onPostExecute(result);
        activity.progressDialog.dismiss();

        // errorType 1 carries the server's JSON reply in errorMessage, 2 is reported as a network
        // error, and any other value as a generic failure.
        if (result.errorType == 1) {
            try {
                JSONObject json = new JSONObject(result.errorMessage);
                // Only an "st" of 1 counts as a correct code. A missing or unparsable field leaves
                // valid false, so the user sees the wrong-code toast.
                valid = (json.getInt("st") == 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!valid) {
                Toast.makeText(activity.activity, "验证码错误", Toast.LENGTH_SHORT).show();
            } else {
                // Reuses the phone saved on the activity at submit time instead of re-reading the
                // input field.
                new CheckPhoneTask(activity).execute(new String[]{activity.savedPhone});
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
        activity.progressDialog = DialogUtils.createProgressDialog(activity.activity, "正在检查验证码");
        activity.progressDialog.show();
    }
}
