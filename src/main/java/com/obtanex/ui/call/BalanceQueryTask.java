/*
 * Fetches the account balance off the UI thread and shows it on the call fragment. onPreExecute
 * sets the fragment's busy flag. doInBackground sends the given URL and parameter map through the
 * conference call service with a 20000 ms timeout. onPostExecute parses the reply, stores the
 * formatted balance text and a per-user preference, and then clears busy.
 */
package com.obtanex.ui.call;

import android.os.AsyncTask;

import com.obtanex.quameeting.R;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.util.HttpResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class BalanceQueryTask extends AsyncTask<Object, Void, HttpResult> {
    final CallFragment fragment;

    BalanceQueryTask(CallFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * params must hold the URL string at index 0 and the request map at index 1; any other shape
     * fails with an exception.
     */
    protected HttpResult queryBalance(Object... params) {
        String url = (String)params[0];
        Map requestParams = (Map)params[1];
        return fragment.userSession.conferenceCallService.callApiWithTimeout(url, requestParams, 20000);
    }

    protected void onBalanceResult(HttpResult value) {
        super.onPostExecute(value);
        // A detached fragment gets no update, and busy is left as it was.
        if (!fragment.attached)
            return;
        if (value.errorType == 1) {
            try {
                JSONObject rootJson = new JSONObject(value.errorMessage);
                if (rootJson.getInt("st") == 1) {
                    int balance = rootJson.getInt("balance");
                    fragment.remainderText = fragment.getString(R.string.call_remainder_times, balance);
                    // sessionReady is false only while the synchronous notifyDataSetChanged call
                    // runs.
                    fragment.sessionReady = false;
                    fragment.adapter.notifyDataSetChanged();
                    fragment.sessionReady = true;
                    // The key ends with the user id, so user 42's balance is stored under
                    // balance_42.
                    DaoManager.getPreferenceStore().putPreference(Integer.TYPE, "balance_" + fragment.userSession.getUserId(), balance);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        fragment.busy = false;
    }

    @Override
    protected HttpResult doInBackground(Object... params) {
        return queryBalance(params);
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        onBalanceResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.busy = true;
    }
}
