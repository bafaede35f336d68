/*
 * Background task behind the join activity. Type 0 joins a company using two numeric string
 * parameters; any other type scans a VIP card using one string. After any non-null result it loads
 * privileges if none are cached. Then, on the UI thread, it reads the JSON reply and either shows
 * the activity's join success with the company name or shows a toast explaining why the join did
 * not happen.
 */
package com.obtanex.ui.company;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;

import org.json.JSONObject;

class JoinCompTask extends AsyncTask {
    private ProgressDialog progressDialog;
    /**
     * 0 selects joinCompany; every other value selects vipCardScan.
     */
    private int type = 0;
    final JoinCompActivity activity;
    
    public JoinCompTask (final JoinCompActivity activity, int type) {
    	super();
    	this.activity = activity;
    	this.type = type;
    }
    
    /**
     * Runs on the worker thread. For type 0, both parameters must parse as ints, or parseInt
     * throws before any request is made; for example ("12", "3") calls joinCompany(12, 3).
     */
    protected HttpResult joinCompany(String ... paramts) {
        HttpResult result;
        if(type == 0) {
            result = activity.manager.companyManager.joinCompany(Integer.parseInt(paramts[0]), Integer.parseInt(paramts[1]));
        } else {
            result = activity.manager.companyManager.vipCardScan(paramts[0]);
        }
        // reload the privileges when none are cached yet
        if (result != null && CommonUtils.isEmpty(activity.manager.companyManager.getPrivilegeShow())) {
            activity.manager.companyManager.loadPrivileges();
        }
        return result;
    }
    
    /**
     * Runs on the UI thread. The progress dialog is closed before any toast or success dialog
     * appears.
     */
    protected void handleResult(HttpResult result) {
        super.onPostExecute(result);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (result != null) {
            try {
                if (result.errorType == 1) {
                    JSONObject json = new JSONObject(result.errorMessage);
                    int st = json.getInt("st");
                    if (st == 1) {
                        /*判断iscompany值的状态*/
                        switch (json.getInt("iscompany")) {
                            case 0 :
                                String compName = json.getJSONObject("compinfo").getString("compname");
                                activity.showJoinSuccess(compName);
                                break;
                            case 1 :
                                String compName1 = json.getJSONObject("compinfo").getString("compname");
                                activity.showJoinSuccess(compName1);
                                break;
                            case 2 :
                                /*已经加入到其它企业*/
                                Toast.makeText(activity, "您已经加入到其它企业", Toast.LENGTH_SHORT)
                                        .show();
                                break;
                        }
                    } else {
                        Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A missing key such as compinfo, or a reply that is not JSON, ends here and the
                // exception message is toasted.
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "加入企业失败", Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return joinCompany((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((HttpResult)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created from the activity on the UI thread before the background work starts.
        if (progressDialog == null) {
            progressDialog = DialogUtils.createProgressDialog(activity, "正在加入企业通讯录...");
        }
        progressDialog.show();
    }
}
