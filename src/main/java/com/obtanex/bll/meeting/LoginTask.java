/*
 * Runnable that queues a chkUser login request. It first gives the session a new pk (MD5 of a
 * random UUID), then posts the username, password, device id and optional session id. The JSON
 * passes through RsaEncryptor.encryptRsa, and the request is queued under the caller's commandId.
 */
package com.obtanex.bll.meeting;

import com.obtanex.bll.request.RequestSender;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.DeviceInfo;
import com.obtanex.util.RsaEncryptor;

import org.json.JSONObject;

final class LoginTask implements Runnable {

	final UserManager session;
	final String username;
	final String password;
	final String sessionId;
	final int commandId;
	
	LoginTask (UserManager session, String username, String password, String sessionId, int commandId) {
		this.session = session;
		this.username = username;
		this.password = password;
		this.sessionId = sessionId;
		this.commandId = commandId;
	}

	
	@Override
	public void run() {
		try {
			// pk is replaced before the request is built, so any key left on the session from
			// earlier is discarded on each run.
			session.pk = CommonUtils.md5(CommonUtils.randomUuid());
			DeviceInfo deviceInfo = new DeviceInfo(session.context);
			
			JSONObject params = new JSONObject();
			params.put("username", username);
			params.put("pass", password);		
			params.put("imie", deviceInfo.getDeviceId());
			if (sessionId != null) {
				params.put("sessionid", sessionId);
			}
			String postParams = "f=chkUser&p="
					+ RsaEncryptor.encryptRsa(params.toString()) + "&t=json";
			RequestSender.postRequestWithTimeout(
					ConfigReader.getProperty("lingxiapi"), postParams,
					100,
					0, commandId, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
