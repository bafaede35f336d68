/*
 * Runs the call setup for the selected contact as a small state machine driven by retryCount.
 * Message 2 queries the contact's SIP state over push and schedules message 1 in 3000 ms unless
 * one is already pending. Message 0 handles the state reply: it places a direct SIP call if the
 * contact is online and the client is connected, and otherwise sends message 1 at once. Message 1
 * starts PSTN, and because both paths require retryCount 0 and then set it, only the first of them
 * runs.
 */
package com.obtanex.ui.company;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obtanex.bll.service.push.SipCommandHelper;
import com.obtanex.bll.sip.OutgoingCallTask;
import com.obtanex.bll.sip.SipClientHolder;
import com.obtanex.ui.LingxiApplication;

import org.json.JSONObject;

class SipHandler extends Handler{
	final CompanyDetailFragment fragment;
	
	SipHandler(CompanyDetailFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public synchronized void handleMessage(Message msg) {
		switch(msg.what){
			case 0: //receive sip state
				try{
					String msgObj = (String)msg.obj;
					JSONObject msgJo = new JSONObject(msgObj);

					String action = msgJo.getString("action");
					String fromUid = msgJo.getString("fromUid");
					// Only a respSipState reply from the selected contact, received before any
					// call has started, is acted on; replies from anyone else are ignored.
					if(action.equals("respSipState") && Integer.parseInt(fromUid) == fragment.selectedContact.uid && fragment.retryCount == 0){
						boolean state = msgJo.getBoolean("state");
						// The value is unused, but a reply without net_type throws JSONException
						// and is dropped by the catch.
						msgJo.getString("net_type");
						if(state){
							fragment.selectedContact.sipOnline = true;
						}
						if(fragment.selectedContact.sipOnline && SipClientHolder.getSipClient().isConnected()){
							//对方sip在线，发起点对点内线
							fragment.retryCount = 1;
							new OutgoingCallTask(fragment.getActivity(), fragment.selectedContact.uid, fragment.selectedContact.phone).execute();
							Log.i("SIP", "发起点对点内线");
						} else {
							//改走PSTN内线
							if (!fragment.mainHandler.hasMessages(1)) fragment.mainHandler.sendEmptyMessage(1);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case 1: // 发起pstn内线
				// A delayed message 1 arriving after the direct call has set retryCount to 1 does
				// nothing.
				if(fragment.retryCount == 0){
					fragment.retryCount = 2;
					new PstnCallTask(fragment).execute();
					Log.i("SIP", "PSTN内线");
				}
				break;
			case 2: //查询对方sip状态，3秒后改走PSTN内线
				fragment.selectedContact.sipOnline = false;
				if(fragment.pushService == null){
					fragment.pushService = ((LingxiApplication)fragment.getActivity().getApplication()).getPushBinder();
				}
				if(!fragment.registered)
					fragment.registerPushListener();
				SipCommandHelper.getInstance().getSipState(fragment.pushService,fragment.selectedContact.uid,fragment.userManager.getUserId());
				if (!fragment.mainHandler.hasMessages(1)) fragment.mainHandler.sendEmptyMessageDelayed(1,3000);
				break;
			default:
				break;
		}
	}
}
