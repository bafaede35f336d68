/*
 * Saves the customer from CustomerActivity off the main thread. onPreExecute shows a progress
 * dialog, doInBackground calls saveCustomer with the activity's lic id, comp id, record and image
 * path, and onPostExecute hands the result to handleResult. That method re-enables submit,
 * dismisses the dialog and reports the outcome; on success it returns the record to the caller and
 * closes the form.
 */
package com.obtanex.ui.customer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitTask extends AsyncTask<Void, Object, HttpResult>{

	ProgressDialog progressDialog;

	final CustomerActivity activity;
	SubmitTask(CustomerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Reads the activity's fields on the background thread, so they must not change while the task
	 * runs; the disabled submit button keeps the form from starting another save.
	 */
	protected HttpResult doRequest(Void... params) {
		return activity.userManager.adbookApi.saveCustomer(activity.licId, activity.compId, activity.userInfo, activity.imagePath);
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = DialogUtils.createProgressDialog(activity, activity.getString(R.string.INFO_LOGINING));
		progressDialog.show();
	}

	@Override
	protected HttpResult doInBackground(Void... params) {
		return doRequest(params);
	}
	
	/**
	 * A null result counts as a failed request; every message picks edit or add wording by whether
	 * the record already has an id above 0.
	 */
	protected void handleResult(HttpResult result) {
		activity.submitButton.setEnabled(true);
		progressDialog.dismiss();
		if (result == null) {
			if (activity.userInfo.id > 0)
				Toast.makeText(activity, R.string.FAILURE_EDIT_CUST,
						Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(activity, R.string.FAILURE_ADD_CUST,
						Toast.LENGTH_SHORT).show();
		} else {
			// Only errorType 1 carries a JSON body in errorMessage; any other type is reported by
			// showError.
			if (result.errorType != 1)
				result.showError(activity);
			else
				try {
					JSONObject json = new JSONObject(result.errorMessage);

					
					int status = json.getInt("st");
					// "st" of 1 means saved; any other value is a failure described by "msg", so
					// {"st":0,"msg":""} shows the failure text.
					if (status == 1) {
						if (activity.userInfo.id > 0)
							Toast.makeText(activity, R.string.SUCCESS_EDIT_CUST,
									Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(activity, R.string.SUCCESS_ADD_CUST,
									Toast.LENGTH_SHORT).show();
						// Returns the name, the mobile, the whole customer saved and, if set, the "pic" path to the caller.
						Intent intent = new Intent();
						intent.putExtra("customer", activity.userInfo);
						intent.putExtra("userName", activity.userInfo.name);
						intent.putExtra("mobile", activity.userInfo.mobileNo);

						if (CommonUtils.isNotEmpty(activity.imagePath))
							intent.putExtra("pic", activity.imagePath);

						activity.setResult(Activity.RESULT_OK, intent); 
						activity.finish();
					} else {
						String errorMessge = json.getString("msg");
						// An empty "msg" falls back to the edit or add failure text. A missing
						// "msg" throws and shows the edit or add failure text.
						if (CommonUtils.isEmpty(errorMessge))
							if (activity.userInfo.id > 0)
								errorMessge = activity.getString(R.string.FAILURE_EDIT_CUST);
							else
								errorMessge = activity.getString(R.string.FAILURE_ADD_CUST);
						Toast.makeText(activity, errorMessge, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(activity, activity.userInfo.id > 0 ? R.string.FAILURE_EDIT_CUST
							: R.string.FAILURE_ADD_CUST, Toast.LENGTH_SHORT).show();
				}
		}
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		handleResult(result);
	}
}
