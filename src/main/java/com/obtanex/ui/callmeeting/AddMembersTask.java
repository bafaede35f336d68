/*
 * Adds contacts to a meeting on a background thread and reports the outcome. onPreExecute shows a
 * progress dialog, doInBackground calls addMeetingActors through the user manager's meeting
 * service, and onPostExecute dismisses the dialog, reads the result and shows a toast. The
 * callback gets the parsed JSON only when errorType is 1 and the server's st field is 1.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;
import com.obtanex.util.ResultCallback;

import java.util.List;

import org.json.JSONObject;

public class AddMembersTask extends AsyncTask<Void, String, HttpResult> {

	private Context context;
	private UserManager service;
	private ResultCallback callback;
	private ProgressDialog progressDialog;
	private Meeting meeting;
	List contacts;
	
	public AddMembersTask(Context context, UserManager service, Meeting meeting, List contacts, ResultCallback callback) {
		this.context = context;
		this.service = service;
		this.callback = callback;
		this.meeting = meeting;
		this.contacts = contacts;
	}

	/**
	 * The Void parameters are ignored; the meeting and contacts come from the constructor.
	 */
	protected HttpResult addMembers(Void... params) {
		return service.meetingService.addMeetingActors(meeting, contacts);
	}
  
	protected void onResult(HttpResult result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// A null result shows a fixed request-failed toast and the callback is not called.
		if (result == null) {
			Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
		} else {
			try {
				// With errorType 1 the errorMessage text is parsed as a JSON object: st decides
				// success and msg gives the text shown otherwise. Any other errorType shows
				// getErrorMessage() as is.
				if (result.errorType == 1) {
					JSONObject jo = new JSONObject(result.errorMessage);
					if (jo.getInt("st") == 1) {
						Toast.makeText(context, R.string.qm_add_user_success, Toast.LENGTH_SHORT).show();
						if (callback != null) {
							callback.onResult(jo);
						}
					} else {
						Toast.makeText(context, jo.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
				}
			} catch(Exception e) {
				// A body that is not JSON, or lacks st or msg, throws here, and the exception
				// message becomes the toast.
				e.printStackTrace();
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override  
	protected HttpResult doInBackground(Void... params) {
		return addMembers(params);
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		onResult(result);
	}

	@Override
	protected void onPreExecute() {
		if (progressDialog == null) {
			progressDialog = DialogUtils.createProgressDialog(context, context.getString(R.string.qm_update_meeting));
		}
		progressDialog.show();
	}
	
}
