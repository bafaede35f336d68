/*
 * Calls setAutoAllot with the constructor's type and text on a worker thread while a progress
 * dialog is shown. It then dismisses the dialog on the UI thread and branches on the returned
 * string.
 */
package com.obtanex.ui.company;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.common.AppContext;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.ResultCallback;

/**
 * Submits type and text through the company manager. Success is reported only through the callback.
 */
public class SubmitTask extends AsyncTask {
    private Context context;
    private ProgressDialog progressDialog;
    private int type;
    private String text;
    private ResultCallback callback;
    
    public SubmitTask(final Context context, int type, String text) {
    	this.context = context;
        this.type = type;
        this.text = text;
    }
    
    public SubmitTask setCallback (ResultCallback callback) {
        this.callback = callback;
        return this;
    }
    
    /**
     * Any parameters passed to execute are ignored; the values come from the fields set in the
     * constructor.
     */
    protected String submit(Void ... paramts) {
        return LingxiApplication.getInstance().getUserManager().companyManager.setAutoAllot(type, text);
    }
    
    protected void handleResult(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (result != null && result.equals("1")) {
            if (callback != null) {
                callback.onResult(result);
            }
        } else {
            // Any result other than "1", such as a server message, is toasted as is through the
            // application context rather than the constructor's context.
            Toast.makeText(AppContext.getInstance().getContext(), result, Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return submit();
    }
    
    @Override
    protected void onPostExecute(Object result) {
        handleResult((String)result);
    }
    
    @Override
    protected void onPreExecute() {
        // Created on the UI thread from the constructor's context. It is dismissed in handleResult
        // on both success and failure.
        if (progressDialog == null) {
            progressDialog = DialogUtils.createProgressDialog(context, "正在提交...");
        }
        progressDialog.show();
    }
};
