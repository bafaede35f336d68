package com.obtanex.ui.company;

import android.content.Context;
import android.os.AsyncTask;

import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.ResultCallback;

/**
 * Fetches the current string from the company manager and passes it unchanged to the callback.
 * Handling a null or failed result is left to the callback.
 */
public class FetchCurrentStringTask extends AsyncTask {
    private Context context;
    private ResultCallback callback;
    
    public FetchCurrentStringTask(final Context context) {
        this.context = context;
    }
    
    public FetchCurrentStringTask setCallback (ResultCallback callback) {
        this.callback = callback;
        return this;
    }
    protected String fetchString(Void ... paramts){
        return LingxiApplication.getInstance().getUserManager().companyManager.fetchCompanyInfo();
    }
    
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

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
};
