/*
 * Sends a mute or unmute request for a list of conference members off the UI thread. onPreExecute
 * disables cancelButton and marks each member with a pending talkState. doInBackground calls
 * setMemberMute with operType. handleMuteResult re-enables the button and reports errors. Unless
 * the reply leads to an early return, it also sets the button label and talkEnabled from muteMode
 * and writes muteMode into each member's talkState. Each talkState change is saved through
 * updateMemberStatus and redrawn by the adapter.
 */
package com.obtanex.ui.call;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.HttpResult;
import com.obtanex.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class MuteTask extends AsyncTask {
	
	// 1 禁言, 其他值 解除禁言
	private int muteMode = 0;
	private int operType=0;
	private List members;
	final CallFragment callFragment;

	public MuteTask(CallFragment callFragment,List members, int muteMode , int operType) {
		super();
		this.callFragment = callFragment;
		this.members = members;
		this.muteMode = muteMode;
		this.operType = operType;
	}

	protected HttpResult runMuteRequest(Boolean... params) {
		return callFragment.userSession.conferenceCallService.setMemberMute(callFragment.callSession,members,operType);
	}

	protected void handleMuteResult(HttpResult result) {
		super.onPostExecute(result);
		String msg="";		
		// The button is re-enabled before any early return below.
		callFragment.cancelButton.setEnabled(true);
		// Set once a message has been shown, so the generic failure toast at the end appears only
		// when nothing else was reported, for example on a null result.
		boolean isSetSuccess=false;
		if (result != null) {
			if (result.errorType == 1) {
				try {
					// These returns skip everything below, including the label change and the
					// talkState loop.
					if("\ntrue".equals(result.errorMessage)){
						return;
					}
					JSONObject jsonObject = new JSONObject(result.errorMessage);
					if(!jsonObject.has("st")){
						return;
					}
					int ret = jsonObject.getInt("st");
					if (ret == 1) {
						return;
					}
					else if(ret == 0 && jsonObject.has("msg")){
						msg =  jsonObject.getString("msg");
						Toast.makeText(callFragment.activity, msg, Toast.LENGTH_SHORT).show();
						Logger.info("shutUp",msg);
						isSetSuccess=true;
					}
				}catch(JSONException e){
					e.printStackTrace();
					Logger.error("shutUp","禁言解析异常");
				}
			}
			else{
				result.showError(callFragment.activity);
				isSetSuccess=true;
			}			
		}
		
		// muteMode 1 sets call_talk_no_text and talkEnabled true, the same pair CallActionTask
		// sets after dialing the own number.
		if(muteMode!=1){
			callFragment.cancelButton.setText(callFragment.getString(R.string.call_talk_normol_text));
			callFragment.talkEnabled = false;
	    }
	    else{
	    	callFragment.cancelButton.setText(callFragment.getString(R.string.call_talk_no_text));
	    	callFragment.talkEnabled = true;
	    }
		
		for(ConferenceCallUserInfo member : (List<ConferenceCallUserInfo>)members){
			// Stores muteMode as the member's talkState, which the adapter reads.
			member.talkState = muteMode;
			callFragment.userSession.conferenceCallService.updateMemberStatus(callFragment.callSession,member);
		}
		callFragment.adapter.notifyDataSetChanged();
		if(!isSetSuccess)
			Toast.makeText(callFragment.activity,muteMode == 1?"禁言失败":"解除禁言失败", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return this.runMuteRequest();
	}

	@Override
	protected void onPostExecute(Object result) {
		this.handleMuteResult((HttpResult)result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		callFragment.cancelButton.setEnabled(false);
		int tmpMuteMode = 0;
	    // Pending talkState is 3 for muteMode 1 and 4 otherwise; ConferenceCallAdapter disables
	    // the speak control for both.
	    if(muteMode == 1)
	    	tmpMuteMode = 3;
	    else
	    	tmpMuteMode = 4;
		for(ConferenceCallUserInfo member : (List<ConferenceCallUserInfo>)members){
			member.talkState = tmpMuteMode;
			callFragment.userSession.conferenceCallService.updateMemberStatus(callFragment.callSession,member);
		}
		callFragment.adapter.notifyDataSetChanged();
	}
}
