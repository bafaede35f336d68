/*
 * Background task that fetches company members for an integer id through the company manager. It
 * passes the returned string to the callback unchanged, null included.
 */
package com.obtanex.ui.company;

import android.content.Context;
import android.os.AsyncTask;

import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.ResultCallback;

public class FetchStringByIdTask extends AsyncTask {
    private Context context;
    private ResultCallback callback;
    
    public FetchStringByIdTask (final Context context) {
        this.context = context;
    }
    
    public FetchStringByIdTask setCallback (ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Expects an Integer array whose first element is the id, because doInBackground casts its
     * parameters to that type. An empty array throws.
     */
    protected String fetchString(Integer ... paramts){
        return LingxiApplication.getInstance().getUserManager().companyManager.fetchCompanyMembers(paramts[0]);
    }
    
    protected void handleString(String result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return fetchString((Integer[])params);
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
