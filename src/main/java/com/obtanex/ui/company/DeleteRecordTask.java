/*
 * Background task that deletes a company user, identified by group and record ids, through the
 * company manager while a progress dialog is shown. Only the result string "1" reaches the
 * callback; any other result is shown as a toast.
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

public class DeleteRecordTask extends AsyncTask {
    private ProgressDialog progressDialog;
    private Context context;
    private int groupId;
    private int recordId;
    private ResultCallback callback;
    
    public DeleteRecordTask (final Context context, int groupId, int recordId) {
        this.context = context;
        this.groupId = groupId;
        this.recordId = recordId;
    }
    
    public DeleteRecordTask setCallback (ResultCallback callback) {
        this.callback = callback;
        return this;
    }
    
    /**
     * Runs on the worker thread through doInBackground. It takes no parameters and uses the two
     * ids given to the constructor.
     */
    protected String delete(Void ... paramts) {
        return LingxiApplication.getInstance().getUserManager().companyManager.deleteCompanyUser(groupId, recordId);
    }
    
    /**
     * Runs on the UI thread after the delete. The dialog is dismissed first, so it closes whatever
     * the outcome.
     */
    protected void onDeleteResult(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Null is checked before equals. If no callback is set, success produces nothing visible.
        if (result != null && result.equals("1")) {
            if (callback != null) {
                callback.onResult(result);
            }
        } else {
            Toast.makeText(AppContext.getInstance().getContext(), result, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return delete();
    }

    @Override
    protected void onPostExecute(Object result) {
        onDeleteResult((String)result);
    }
    
    @Override
    protected void onPreExecute() {
        // Created on the UI thread from the constructor's context and dismissed in onDeleteResult.
        if (progressDialog == null) {
            progressDialog = DialogUtils.createProgressDialog(context, "正在删除通讯录...");
        }
        progressDialog.show();
    }
};
