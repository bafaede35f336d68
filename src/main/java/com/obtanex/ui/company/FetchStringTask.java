/*
 * Runs loadPrivileges on a worker thread and delivers its string on the UI thread through
 * onPostExecute. It takes no parameters and shows no progress dialog.
 */
package com.obtanex.ui.company;

import android.os.AsyncTask;

import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.ResultCallback;

/**
 * Reloads the privileges through the company manager and passes the returned string to the
 * callback. PrivilegeReloadCallback treats "1" as success.
 */
public class FetchStringTask extends AsyncTask {
    private ResultCallback callback;
    
    public FetchStringTask () {
    }
    
    public FetchStringTask setCallback (ResultCallback callback) {
        this.callback = callback;
        return this;
    }
    
    /**
     * Any parameters passed to execute are ignored.
     */
    protected String fetchString(Void ... paramts){
        return LingxiApplication.getInstance().getUserManager().companyManager.loadPrivileges();
    }
    
    /**
     * If no callback is set, the result is dropped. CompPrivilegeFragment sets one before calling
     * execute.
     */
    protected void handleString(String result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return fetchString();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleString((String)result);
    }
};
