/*
 * Sends a phone number and a credit value to the "checkcredit" API on a background thread, with a
 * progress dialog on screen from onPreExecute until the result arrives. On the main thread
 * handleResult reads the reply. errorType 1 carries a JSON body in errorMessage: an "st" of 1
 * moves the ResetPassword screen on through firstNext(null), and any other "st" shows the server's
 * "msg". errorType 2 shows a network error, and every other type shows a generic failure toast.
 */
package com.obtanex.ui.resetpsw;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CheckCreditTask extends AsyncTask
{
    /**
     * Owning screen: the task reads its userManager and activity fields and stores the progress
     * dialog on it, so the post-execute step can dismiss the same dialog.
     */
    final ResetPassword activity;

    CheckCreditTask(ResetPassword resetPassword)
    {
        activity = resetPassword;
    }

    /**
     * Expects the phone in s[0] and the credit in s[1]; fewer than two strings throws
     * ArrayIndexOutOfBoundsException. The "flag" parameter is always sent as "1".
     */
    protected HttpResult requestCredit(String... s)
    {
        Map hashmap = new HashMap();
        hashmap.put("phone", s[0]);
        hashmap.put("credit", s[1]);
        hashmap.put("flag", "1");
        return activity.userManager.conferenceCallService.callApi("checkcredit", hashmap);
    }

    protected void handleResult(HttpResult httpresult)
    {
        super.onPostExecute(httpresult);
        activity.progressDialog.dismiss();
        if(httpresult.errorType == 1)
        {
            // Stays true only when the body parses and "st" equals 1; a body with "st" 0 shows its
            // "msg" and does not advance.
            boolean flag = true;
            try
            {
                JSONObject jsonobject = new JSONObject(httpresult.errorMessage);
                if(jsonobject.getInt("st") != 1)
                {
                    Toast.makeText(activity.activity, jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();
                    flag = false;
                }
            }
            catch(JSONException jsonexception)
            {
                // An unparseable body shows no toast; the dialog is already dismissed, so the
                // screen just stays where it is.
                jsonexception.printStackTrace();
                flag = false;
            }
            if(flag)
                activity.firstNext(null);
        } else
        if(httpresult.errorType == 2)
            Toast.makeText(activity.activity, R.string.net_error, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(activity.activity, R.string.regist_first_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return requestCredit((String[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        handleResult((HttpResult)obj);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the dialog is visible for the whole
        // request.
        activity.progressDialog = DialogUtils.createProgressDialog(activity.activity, "\u6B63\u5728\u68C0\u67E5\u9A8C\u8BC1\u7801");
        activity.progressDialog.show();
    }
}
