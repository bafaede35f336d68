package com.obtanex.bll.service;

import android.content.Context;
import android.content.Intent;

import com.obtanex.util.HttpResult;

/**
 * 一条收到的请求结果
 */
final class ReceivedEvent {
	final HttpResult result;
	final Context context;
	final Intent intent;

	ReceivedEvent(HttpResult result, Context context, Intent intent) {
		this.result = result;
		this.context = context;
		this.intent = intent;
	}
}
