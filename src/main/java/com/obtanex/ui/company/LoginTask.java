/*
 * Background task that asks the company manager whether the user is a company admin for an integer
 * id, with a login progress dialog shown meanwhile. The result goes to the callback first.
 * Failures are then toasted through the application context: an st other than 1 in the JSON reply,
 * any errorType other than 1, or a parse exception.
 */
package com.obtanex.ui.company;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.common.AppContext;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;
import com.obtanex.util.ResultCallback;

import org.json.JSONObject;

public class LoginTask extends AsyncTask {
    private Context context;
    private ResultCallback callback;
    /**
     * Created in onPreExecute and dismissed in handleResult.
     */
    ProgressDialog progressDialog;
    
    public LoginTask (final Context context) {
        super();
        this.context = context;
    }
    
    public LoginTask setCallback (ResultCallback callback) {
        this.callback = callback;
        return this;
    }
    
    /**
     * Expects an Integer array with the id first, because doInBackground casts its parameters to
     * Integer[].
     */
    protected HttpResult fetchResult(Integer ... paramts){
        return LingxiApplication.getInstance().getUserManager().companyManager.checkCompanyAdmin(paramts[0]);
    }
    
    /**
     * The callback receives every result, null included, and must judge success itself, since the
     * toasts below only report failure.
     */
    protected void handleResult(HttpResult result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (callback != null) {
            callback.onResult(result);
        }
        try {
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
            // A null result, or a reply without st or msg, is caught here and toasted with the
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
        if (progressDialog == null) {
            progressDialog = DialogUtils.createProgressDialog(context, context.getString(R.string.INFO_LOGINING));
        }
        progressDialog.show();
    }
};
