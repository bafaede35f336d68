/*
 * Handles the cmd_ strings forwarded by MqttConnection on the looper of the thread that created
 * this handler. It strips the prefix, parses the JSON and reads action and fromUid. getCallState
 * and getSipState are answered by publishing a cmd_ JSON reply to the topic named by fromUid. The
 * response and SIP control actions are rebroadcast through PushService.broadcastMessage, and
 * unknown actions are ignored.
 */
package com.obtanex.bll.service.push;

import android.os.Handler;
import android.os.Message;

import com.obtanex.bll.sip.SipClientHolder;
import com.obtanex.util.NetworkUtil;

import org.json.JSONObject;

public class PushMessageHandler extends Handler{
	
	PushService service;
	
	public PushMessageHandler(PushService service){
		this.service = service;
	}
	
	private void respondSipState(int fromUserId){
		try{
			service.log("respSipState");
			JSONObject obj = new JSONObject();
			obj.put("action", "respSipState");
			obj.put("fromUid", service.getPushDeviceId());
			// state is SipClient.isEnabled(), true only when SIP is both initialized and switched
			// on in SipManager.
			obj.put("state", SipClientHolder.getSipClient().isEnabled());
			obj.put("net_type", NetworkUtil.getNetworkType(service));
			
			// 发往服务器的是一个类似这样的字符串：cmd_{"action":...,"fromUid":...,"state":...}
			service.publish(""+fromUserId, "cmd_" +obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void respondCallState(int fromUserId){
		try{
			// Whatever d().a() returns is logged and sent unchanged as the state field.
			String callState = new com.a.a.a.d().a();
			service.log("respCallState:" + callState);
			JSONObject obj = new JSONObject();
			obj.put("action", "respCallState");
			obj.put("fromUid", service.getPushDeviceId());
			obj.put("state", callState);
			
			// 发往服务器的是一个类似这样的字符串：cmd_{"action":...,"fromUid":...,"state":...}
			service.publish(""+fromUserId, "cmd_" + obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleMessage(Message msg){
		String msgStr = (String)msg.obj;
		// msg.obj must be a String of at least four characters that starts with cmd_, e.g.
		// cmd_{"action":"getSipState","fromUid":7} leaves the JSON object text.
		String jsonStr = msgStr.substring("cmd_".length());
		
		try {	
			JSONObject jsObj = new JSONObject(jsonStr);

			String action = jsObj.getString("action");
			// For that example fromUid 7 makes respondSipState publish to topic 7; a missing or
			// non-integer fromUid throws, and the message is printed and ignored.
			int fromUserId = jsObj.getInt("fromUid");
			
			if(action.equals("getCallState")){
				respondCallState(fromUserId);
				
			}else if(action.equals("respCallState")){				
				service.broadcastMessage(action, ""+fromUserId, jsObj.toString());
				
			}else if(action.equals("getSipState")){
				respondSipState(fromUserId);
				
			}else if(action.equals("respSipState")){				
				service.broadcastMessage(action, ""+fromUserId, jsObj.toString());			
			}else if(action.equals("setSipOn")){
				service.broadcastMessage(action, ""+fromUserId, jsObj.toString());	
			}else if(action.equals("setSipCallEnd")){
				service.broadcastMessage(action, ""+fromUserId, jsObj.toString());	
			}else if(action.equals("meetingSoundAmpl")){
				service.broadcastMessage(action, ""+fromUserId, jsObj.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
