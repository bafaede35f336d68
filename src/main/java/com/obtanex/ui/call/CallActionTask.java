/*
 * Runs one add or remove request for a conference member off the UI thread, showing a pending
 * state on the member first and rolling it back if the request fails. onPreExecute saves
 * member.state into tmpState and writes a pending code that ConferenceCallAdapter renders.
 * doInBackground sends the request. handleResult dismisses any progress dialog, parses the JSON
 * reply, restores tmpState on failure and refreshes the adapter. The member object is the one the
 * adapter lists, so each state change shows after notifyDataSetChanged.
 */
package com.obtanex.ui.call;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.HttpResult;

import org.json.JSONObject;

class CallActionTask extends AsyncTask {

	// action: 1 挂断, 2 重拨, 3 拨号
	int action = 0;
	final CallFragment callFragment;
	ConferenceCallUserInfo member;

	public CallActionTask(CallFragment callFragment,ConferenceCallUserInfo member,int action) {
		super();
		this.callFragment = callFragment;
		this.action = action;
		this.member = member;
	}
	
	/**
	 * Any action other than 1, 2 or 3 returns null. handleResult treats that like a failed request
	 * and restores tmpState without a toast.
	 */
	protected HttpResult runAction(Void... params) {
		HttpResult result = null;
		if (action == 2 || action == 3)
			result = callFragment.userSession.conferenceCallService.addMeetingMember(callFragment.callSession,member);
		if (action == 1)
			result = callFragment.userSession.conferenceCallService.removeMeetingMember(callFragment.callSession,member);
		return result;
	}

	protected void handleResult(HttpResult result) {
		if (callFragment.progressDialog != null)
			callFragment.progressDialog.dismiss();// 关闭dialaog
		try {
			if (result != null && !CommonUtils.isEmpty(result.errorMessage)) {
				// Only errorType 1 is parsed. Another errorType with a message keeps the pending
				// state from onPreExecute and just refreshes the list.
				if (result.errorType == 1) {
					String msg= null;
					JSONObject jsonObject = new JSONObject(result.errorMessage);
					int ret = jsonObject.getInt("st");
					// A missing roomid throws JSONException. The catch below then restores the
					// saved state.
					if (ret == 1) {
						jsonObject.getString("roomid");
						
						if(member.mobile.equals(callFragment.ownPhone)&&action==3){
			    			  callFragment.cancelButton.setText(R.string.call_talk_no_text);
			    			  callFragment.talkEnabled = true;
			    		  }
					} else {
						// For action 3 msg stays null, so a failed dial shows no toast but still
						// restores tmpState.
						if (action == 2)
							msg = callFragment.getString(R.string.redialing_fail) + jsonObject.get("msg").toString();
						else if(action == 1)
							msg = callFragment.getString(R.string.hanguping_fail) + jsonObject.get("msg").toString();
						if (msg != null)
							Toast.makeText(callFragment.activity, msg, Toast.LENGTH_SHORT).show();
						member.state =  member.tmpState;
					}
				}
			} else {
				if (action == 2)
					Toast.makeText(callFragment.activity, R.string.redialing_fail, Toast.LENGTH_SHORT).show();
				else if (action== 1)
					Toast.makeText(callFragment.activity, R.string.hanguping_fail, Toast.LENGTH_SHORT).show();
				member.state =  member.tmpState;
			}
			callFragment.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			member.state =  member.tmpState;
			callFragment.adapter.notifyDataSetChanged();
		}

		super.onPostExecute(result);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return this.runAction();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		this.handleResult((HttpResult)result);
	}

	
	@Override
	protected void onPreExecute() {
		// tmpState must be saved before state is overwritten, since every failure path restores
		// from it.
		member.tmpState = member.state;
		if (action == 1)
			member.state = 12;
		else if(action == 2)
			member.state = 11;
		else if(action== 3)
			member.state = 1;
		callFragment.adapter.notifyDataSetChanged();
		super.onPreExecute();
	}
}
