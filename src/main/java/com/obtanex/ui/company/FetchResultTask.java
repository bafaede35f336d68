/*
 * Background task that requests the account balance for an integer id through the company manager.
 * It hands the HttpResult to the callback and then reports failures as toasts through the
 * application context.
 */
package com.obtanex.ui.company;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.common.AppContext;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.HttpResult;
import com.obtanex.util.ResultCallback;

import org.json.JSONObject;

public class FetchResultTask extends AsyncTask {
    private Context context;
    private ResultCallback callback;
    
    public FetchResultTask (final Context context) {
        this.context = context;
    }
    
    public FetchResultTask setCallback (ResultCallback callback) {
        this.callback = callback;
        return this;
    }
    /**
     * paramts[0] is the id. doInBackground casts its parameters to an Integer array, and an empty
     * array throws here.
     */
    protected HttpResult fetchResult(Integer ... paramts){
        return LingxiApplication.getInstance().getUserManager().companyManager.getAccountBalance(paramts[0]);
    }
    
    /**
     * The callback receives every result first, failures and null included; the toasts below come
     * after it.
     */
    protected void handleResult(HttpResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
        try {
            // When errorType is 1, errorMessage holds the reply JSON. An st other than 1 toasts
            // its msg, and st 1 shows nothing. Any other errorType toasts the error message text.
            if (result.errorType == 1) {
                JSONObject json = new JSONObject(result.errorMessage);
                int st = json.getInt("st");
                if (st != 1) {
                    Toast.makeText(AppContext.getInstance().getContext(), json.getString("msg"), Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                Toast.makeText(AppContext.getInstance().getContext(), result.getErrorMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A null result, or a reply without st or msg, ends here and is toasted with the
            // exception message.
            e.printStackTrace();
            Toast.makeText(AppContext.getInstance().getContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return fetchResult((Integer[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((HttpResult)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
};
