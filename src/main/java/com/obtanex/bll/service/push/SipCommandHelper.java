/*
 * Sends command messages through an IPushService: each method builds a JSON object with an action
 * name and the sender's uid, prefixes it with cmd_ and publishes it with the target uid as topic.
 * Errors, remote ones included, are printed and swallowed, and sendMessage's result is not
 * checked.
 */
package com.obtanex.bll.service.push;

import org.json.JSONObject;

public class SipCommandHelper {

	private static SipCommandHelper instance;
	
	private SipCommandHelper() {
	}
	public static SipCommandHelper getInstance() {
		if (instance == null) {
			instance = new SipCommandHelper();
		}
		return instance;
	}
	
	public static void setSipOn(IPushService pushService, int targetUid, int fromUid) {
		try {
			JSONObject object = new JSONObject();
			object.put("action", "setSipOn");
			object.put("fromUid", fromUid);
			// For example targetUid 42 and fromUid 7 publish to topic 42 a body such as
			// cmd_{"action":"setSipOn","fromUid":7}.
			pushService.sendMessage(targetUid + "", "cmd_" + object.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setSipCallEnd(IPushService pushService, int targetUid, int fromUid, String phone) {
		try {
			JSONObject object = new JSONObject();
			object.put("action", "setSipCallEnd");
			object.put("fromUid", fromUid);
			object.put("phone", phone);
			pushService.sendMessage(targetUid + "", "cmd_" + object.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getSipState(IPushService pushService, int targetUid, int fromUid) {
		try {
			JSONObject object = new JSONObject();
			object.put("action", "getSipState");
			object.put("fromUid", fromUid);
			pushService.sendMessage(targetUid + "", "cmd_" + object.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
