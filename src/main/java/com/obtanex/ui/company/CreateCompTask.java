/*
 * Creates a company off the UI thread. onPreExecute shows a progress dialog, and doInBackground
 * passes the first parameter to the company manager. onPostExecute then hands the returned status
 * to showResult, which closes the dialog and reports the outcome.
 */
package com.obtanex.ui.company;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.DialogUtils;

class CreateCompTask extends AsyncTask<String, Object, String>
{
	private ProgressDialog progressDialog;
	final CreateCompActivity activity;
	
	CreateCompTask(CreateCompActivity activity)
	{
		this.activity = activity;
	}
	
	protected String createCompany(String... params)
	{
		UserManager manager = LingxiApplication.getInstance().getUserManager();
		return manager.companyManager.createCompany(params[0]);
	}
	
	protected void showResult(String ret) 
	{
		super.onPostExecute(ret);
		if(progressDialog != null) progressDialog.dismiss();
		// Re-enabled for both outcomes, so the user can submit again.
		activity.submitButton.setEnabled(true);
		// A status of "1" means success and opens the success dialog with the typed name; any
		// other status is toasted as the message.
		if(ret != null && ret.equals("1"))
		{
			activity.showSuccessDialog(activity.nameEdit.getText().toString());
		}
		else
		{
			Toast.makeText(activity, ret, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected String doInBackground(String... params) 
	{
		return createCompany(params);
	}
	
	@Override
	protected void onPostExecute(String result) 
	{
		showResult(result);
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if(progressDialog == null) progressDialog = DialogUtils.createProgressDialog(activity, "正在创建企业通讯录...");
		progressDialog.show();
	}
}
