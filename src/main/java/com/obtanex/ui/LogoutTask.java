/*
 * Sends a logout request for one user id on a background thread and discards the response.
 */
package com.obtanex.ui;

import android.os.AsyncTask;

import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutTask extends AsyncTask<Void, Void, Void> {
    final MainActivity activity;
    int userId;

    public LogoutTask(MainActivity context, int userId) {
        super();
        activity = context;
        this.userId = userId;
    }

    protected Void logout(Void... params) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", userId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String p = json.toString();
        // Example: uid 42 gives the body f=logout&p={"uid":42}&t=json, posted to the lingxiapi
        // address from config.
        String content = "f=logout&p=" + p + "&t=json";

        String url = ConfigReader.getProperty("lingxiapi");

        try {
            // Any network failure is printed and swallowed, so nothing reports the outcome back to
            // the activity.
            HttpClient.post(url, content, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return logout(params);
    }
}
