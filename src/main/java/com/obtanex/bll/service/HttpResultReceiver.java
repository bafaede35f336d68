package com.obtanex.bll.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.obtanex.util.HttpResult;

/**
 * 接收请求结果广播，交给分发器的"SysReceiver"线程处理
 */
final class HttpResultReceiver extends BroadcastReceiver {
	final NetMessageDispatcher dispatcher;

	HttpResultReceiver(NetMessageDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		HttpResult result = intent.getParcelableExtra("HttpResult");
		if (result == null)
			return;
		Message msg = dispatcher.handler.obtainMessage(intent.getIntExtra("id", 0),
				new ReceivedEvent(result, context, intent));
		dispatcher.handler.sendMessage(msg);
	}
}
