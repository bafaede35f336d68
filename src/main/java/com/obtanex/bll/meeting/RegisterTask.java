/*
 * Runnable that queues a regUser registration request. It gathers android.os.Build properties into
 * a sysplat text and sets a new session pk. It then posts the name, phone, password, pk, captcha,
 * channel and device identifiers through RsaEncryptor.encryptRsa under the caller's commandId.
 */
package com.obtanex.bll.meeting;

import com.obtanex.bll.request.RequestSender;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.DeviceInfo;
import com.obtanex.util.RsaEncryptor;

import org.json.JSONObject;

final class RegisterTask implements Runnable {

	final UserManager session;
	final String username;
	final String phone;
	final String password;
	final String sessionId;
	final String captcha;
	final int commandId;
	
	RegisterTask (UserManager session, String username, String phone, String password, String sessionId, String captcha, int commandId) {
		this.session = session;
		this.username = username;
		this.phone = phone;
		this.password = password; 
		this.sessionId = sessionId;
		this.captcha = captcha;
		this.commandId = commandId;
	}
	
	/*
	 * 注册：f=regUser，参数加密后提交
	   username:用户名，userphone:手机，pass:密码，pk:密匙，
	   sysplat:系统信息，imie:IMIE，canle:渠道，captcha:验证码
	 */
	@Override
	public void run() {
		try {
			// sysplat is one text of "Label: value" pairs separated by ", ", starting with
			// "Product: " and the product name.
			String sysInfo = "Product: " + android.os.Build.PRODUCT;
	        sysInfo += ", CPU_ABI: " + android.os.Build.CPU_ABI;
	        sysInfo += ", TAGS: " + android.os.Build.TAGS;
	        sysInfo += ", VERSION_CODES.BASE: " + android.os.Build.VERSION_CODES.BASE; // 1
	        sysInfo += ", MODEL: " + android.os.Build.MODEL;
	        sysInfo += ", SDK: " + android.os.Build.VERSION.SDK;
	        sysInfo += ", VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE;
	        sysInfo += ", DEVICE: " + android.os.Build.DEVICE;
	        sysInfo += ", DISPLAY: " + android.os.Build.DISPLAY;
	        sysInfo += ", BRAND: " + android.os.Build.BRAND;
	        sysInfo += ", BOARD: " + android.os.Build.BOARD;
	        sysInfo += ", FINGERPRINT: " + android.os.Build.FINGERPRINT;
	        sysInfo += ", ID: " + android.os.Build.ID;
	        sysInfo += ", MANUFACTURER: " + android.os.Build.MANUFACTURER;
	        sysInfo += ", USER: " + android.os.Build.USER;
	    
			// pk has to be set before the JSON is built, because it is sent as the pk field.
			session.pk = CommonUtils.md5(CommonUtils.randomUuid());

			DeviceInfo deviceInfo = new DeviceInfo(session.context);

			JSONObject params = new JSONObject();
			params.put("username", username);
			params.put("userphone", phone);
			params.put("pass", password);
			params.put("pk", session.pk);
			params.put("avstar", 0);
			params.put("appid", 6);
			params.put("imie", deviceInfo.getDeviceId());
			// sessionid is left out entirely when null rather than sent as an empty value.
			if (sessionId != null) {
				params.put("sessionid", sessionId);
			}
			params.put("canle", ConfigReader.getChannel());
			params.put("sysplat", sysInfo);
			params.put("platform", "android");
			params.put("captcha", captcha);
			
			// The device id is read twice: raw as imie above, and as imei with null turned into an
			// empty string. android_id and mac_address get the same null-to-empty handling.
			DeviceInfo di = new DeviceInfo(session.context);
		    String imei = di.getDeviceId() == null ? "" : di.getDeviceId();
		    String androidId = di.getAndroidId() == null ? "" : di.getAndroidId();
		    String macAddress = di.getMacAddress() == null ? ""	: di.getMacAddress();
		    params.put("imei", imei);
		    params.put("android_id", androidId);
		    params.put("mac_address", macAddress);
								    
			String postParams = "f=regUser&p="
					+ RsaEncryptor.encryptRsa(params.toString()) + "&t=json";
			RequestSender.postRequestWithTimeout(
					ConfigReader.getProperty("lingxiapi"), postParams,
					100,
					0, commandId, 0);
		} catch (Exception e) {
			// Any failure while building or encrypting the parameters is only printed, and no
			// request is queued.
			e.printStackTrace();
		}
	}

}
