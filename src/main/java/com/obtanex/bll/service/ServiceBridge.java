package com.obtanex.bll.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.ui.LingxiApplication;

import java.util.List;

/**
 * 客户端对核心服务(BusinessService，action com.obtanex.quameeting.bll.service.csnsplatform)的绑定
 */
public class ServiceBridge implements ServiceConnection {
	private Context context = null;
	private BusinessService service = null;

	public void bind(Context context) {
		this.context = context;
		Intent intent = new Intent("com.obtanex.quameeting.bll.service.csnsplatform");
		intent.setPackage(context.getPackageName());
		context.bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	public void unbind() {
		if (context != null) {
			context.unbindService(this);
			service = null;
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		if (binder instanceof BusinessBinder) {
			service = ((BusinessBinder) binder).service;
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	/**
	 * 立即执行请求队列
	 */
	public void refresh() {
		if (service != null && service.runner != null) {
			service.runner.wakeUp();
		}
	}

	/**
	 * 通讯录有变化：执行队列并通知界面重新加载联系人(61446)
	 */
	public void reloadContacts() {
		refresh();
		Intent intent = new Intent("com.obtanex.quameeting.corporation.broadcast.net");
		intent.setPackage(context.getPackageName());
		intent.putExtra("id", 61446);
		context.sendBroadcast(intent);
	}

	public int getUserId() {
		return LingxiApplication.getInstance().getUserManager().getUserId();
	}

	public String getSetting(String key) {
		return LingxiApplication.getInstance().getUserManager().getSetting(key);
	}

	public List getTopics(int topicId) {
		return DaoManager.getTopicDao().listTopicUserComms(topicId);
	}
}
