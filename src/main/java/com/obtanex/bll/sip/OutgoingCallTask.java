/*
 * Runs an outgoing SIP call as an AsyncTask. onPreExecute sets the static inProgress flag and
 * shows a progress dialog. doInBackground sends setSipOn through the push binder, waits three
 * seconds, refreshes the SIP client and dials the number. onPostExecute dismisses the dialog and
 * clears the flag.
 */
package com.obtanex.bll.sip;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.push.SipCommandHelper;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.DialogUtils;

/**
 * 触发Sip通话的异步Task
 * 1、要求服务器发送启动Sip业务的广播
 * 2、启动客户端的呼叫流程
 */
public class OutgoingCallTask extends AsyncTask<Void, Void, Void>{
	Context context;
	/**
	 * Static, so it is shared by every task instance: true from onPreExecute until onFinished of
	 * any task.
	 */
	static boolean inProgress = false;
	private ProgressDialog progressDialog; // Progress dialog shows during network operation
	UserManager appManager;
	
	private int contactId;
	private String phoneNumber;
	
	public OutgoingCallTask(Context context, int contactId, String phoneNumber){		
		this.context = context;
		this.appManager = LingxiApplication.getInstance().getUserManager();
		this.contactId = contactId;
		this.phoneNumber = phoneNumber;
	}
	
	@Override
	protected void onPreExecute() {
		inProgress = true;
		super.onPreExecute();
		
		// The dialog is created at most once per task and set back to null in onFinished.
		if (this.progressDialog == null) {
			this.progressDialog = DialogUtils.createProgressDialog(this.context, "正在发起网络通话，请稍等...");
    	}
		this.progressDialog.show();
	}

	// Outgoing network call
	protected Void placeCall(Void... unused) {
		// 先订阅push，然后启动下面的call
		SipCommandHelper.setSipOn(LingxiApplication.getInstance().getPushBinder(), this.contactId, appManager.getUserId());
		try {
			// Blocks the worker thread for 3000 ms between setSipOn and the call; if interrupted
			// it prints the trace and carries on at once.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		SipClientHolder.getSipClient().refresh();
		SipClientHolder.getSipClient().call(this.phoneNumber);
		return null;
	}
	
	protected void onFinished(Void result){
		inProgress = false;
		if (this.progressDialog != null){
			this.progressDialog.dismiss();
    		this.progressDialog = null;
        }          		
		// onFinished itself calls the base onPostExecute, since onPostExecute is overridden to
		// delegate here.
		super.onPostExecute(result);
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return placeCall(params);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		onFinished(result);
	}
}
