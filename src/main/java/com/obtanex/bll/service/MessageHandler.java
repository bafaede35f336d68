package com.obtanex.bll.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler {
	final NetMessageDispatcher dispatcher;

	MessageHandler(NetMessageDispatcher dispatcher, Looper looper) {
		super(looper);
		this.dispatcher = dispatcher;
	}

	@Override
	public void handleMessage(Message msg) {
		dispatcher.dispatchMessage(msg);
	}
}
