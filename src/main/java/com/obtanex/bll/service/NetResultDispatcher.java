package com.obtanex.bll.service;

import android.app.Application;
import android.content.Intent;

import com.obtanex.bll.meeting.UserManager;

/**
 * BusinessService使用的请求结果分发器
 */
public class NetResultDispatcher extends NetMessageDispatcher {
	private final Application app;

	public NetResultDispatcher(Application app, UserManager sm) {
		super(app, sm);
		this.app = app;
	}

	/**
	 * 通讯录同步完成，通知界面重新加载(61450)
	 */
	@Override
	public void onContactSynced(String syncStartTime, int isNewUser) {
		Intent intent = new Intent("com.obtanex.quameeting.corporation.broadcast.net");
		intent.setPackage(app.getPackageName());
		intent.putExtra("id", 61450);
		intent.putExtra("uid", syncStartTime);
		intent.putExtra("isnewuser", isNewUser);
		app.sendBroadcast(intent);
	}
}
