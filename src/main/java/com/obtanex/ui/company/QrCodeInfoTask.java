/*
 * Background task that looks up VIP card data for a scanned QR string through the company manager
 * while a progress dialog is shown. On success (errorType 1 and st 1 in the JSON reply), it gives
 * the callback a three-string array of money, compid and compname. Every other outcome is shown as
 * a toast on the constructor's context, and the callback is not called.
 */
package com.obtanex.ui.company;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;
import com.obtanex.util.ResultCallback;

import org.json.JSONObject;

public class QrCodeInfoTask extends AsyncTask {
    private Context context;
    private ProgressDialog progressDialog;
    private ResultCallback callback;
    
    public QrCodeInfoTask(final Context context) {
        this.context = context;
    }
    
    public QrCodeInfoTask setCallback (ResultCallback callback) {
        this.callback = callback;
        return this;
    }
    
    /**
     * Expects a String array whose first element is the scanned text, because doInBackground casts
     * its parameters to String[].
     */
    protected HttpResult fetchQrInfo(String ... paramts) {
        return LingxiApplication.getInstance().getUserManager().companyManager.getVipCardInfo(paramts[0]);
    }
    
    protected void handleResult(HttpResult result) {
        super.onPostExecute(result);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // A null result gets a fixed failure message instead of being parsed.
        if (result == null) {
            Toast.makeText(context, "获取二维码信息失败", Toast.LENGTH_SHORT).show();
        } else {
            try {
                if (result.errorType == 1) {
                    JSONObject json = new JSONObject(result.errorMessage);
                    int st = json.getInt("st");
                    if (st == 1) {
                        String monthMoney = json.getString("money");
                        String compId = json.getString("compid");
                        String compName = json.getString("compname");
                        if (callback != null) {
                            // The order is fixed: index 0 is money, 1 is compid and 2 is compname,
                            // all as strings. For example, a reply with compid 5 puts "5" at index
                            // 1.
                            callback.onResult(new String[]{monthMoney, compId, compName});
                        }
                    } else {
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Missing keys or unparsable JSON are toasted with the exception message, and the
                // callback is skipped.
                e.printStackTrace();
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return fetchQrInfo((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((HttpResult)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog == null) {
            progressDialog = DialogUtils.createProgressDialog(context, "正在获取二维码信息...");
        }
        progressDialog.show();
    }
};
