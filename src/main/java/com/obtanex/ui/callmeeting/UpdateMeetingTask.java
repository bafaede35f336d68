/*
 * Sends a meeting's new name, start date and optional end date to the meeting service in the
 * background, behind a progress dialog. changeMeetingInfo returns a string: "1" means success and
 * hands the meeting to the callback; any other text CommonUtils.isNotEmpty accepts becomes a
 * toast, and otherwise the generic err_request message is shown.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.ResultCallback;

import java.util.Date;
import java.util.List;

public class UpdateMeetingTask extends AsyncTask<Void, String, String> {

	private Context context;
	private UserManager service;
	private ResultCallback callback;
	private ProgressDialog progressDialog;
	private Meeting meeting;
	List contacts;
	String name;
	Date startDate;
	Date endDate;
	/**
	 * mode picks what the callback gets on success: 0 the contacts list, 1 the meeting. Both
	 * constructors set 1.
	 */
	int mode = 0;
	
	/**
	 * Leaves endDate null, and that null is passed on to changeMeetingInfo.
	 */
	public UpdateMeetingTask(Context context, UserManager service, Meeting meeting, String name, Date startDate, ResultCallback callback) {
		this.context = context;
		this.service = service;
		this.callback = callback;
		this.meeting = meeting;
		this.name = name;
		this.startDate = startDate;
		mode = 1;
	}
	
	public UpdateMeetingTask(Context context, UserManager service, Meeting meeting, String name, Date startDate, Date endDate, ResultCallback callback) {
		this.context = context;
		this.service = service;
		this.callback = callback;
		this.meeting = meeting;
		this.name = name;
		this.startDate = startDate;
		this.endDate = endDate;
		mode = 1;
	}

	protected String updateMeeting(Void... params) {
		// Neither constructor sets contacts, so it is passed as it stands, null unless assigned
		// from outside.
		return service.meetingService.changeMeetingInfo(meeting, contacts, name, startDate, endDate);
	}
  
	protected void onResult(String result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if ("1".equals(result)) {
			if (callback != null) {
				if (mode == 0)
					callback.onResult(contacts);
				else if (mode == 1)
					callback.onResult(meeting);
			}
		} else {
			if (CommonUtils.isNotEmpty(result))
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(context, R.string.err_request, Toast.LENGTH_SHORT).show();
		}
	}

	@Override  
	protected String doInBackground(Void... params) {
		return updateMeeting(params);
	}

	@Override
	protected void onPostExecute(String result) {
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
