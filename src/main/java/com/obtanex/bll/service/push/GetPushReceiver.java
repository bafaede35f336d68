package com.obtanex.bll.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.bll.request.RequestSender;
import com.obtanex.common.AppContext;
import com.obtanex.util.ConfigReader;

import org.json.JSONObject;

/**
 * PushService 收到新推送的通知后（广播 com.obtanex.quameeting.push.message，action=getpush），
 * 向 userpushapi 取回当前用户的推送；结果以 id 61444 经请求队列交给 PushDispatcher
 */
public class GetPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int uid = AppContext.getInstance().getPushId();
		if (!"getpush".equals(intent.getStringExtra("action")) || uid <= 0) {
			return;
		}
		try {
			JSONObject info = new JSONObject();
			info.put("uid", String.valueOf(uid));
			RequestSender.postRequest(ConfigReader.getProperty("userpushapi"), "f=getPush&p=" + info.toString() + "&t=json", 100, 61444);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
