/*
 * Runs a bound background Service. On creation it builds a result dispatcher from the
 * application's user manager, registers it, and then starts a request queue runner. On destruction
 * it stops the runner first and then unregisters the dispatcher, the reverse of the order used in
 * onCreate.
 */
package com.obtanex.bll.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obtanex.ui.LingxiApplication;

/**
 * 通过BusinessBinder对外提供绑定的后台Service
 * 
 */
public class BusinessService extends Service
{ 
	/**
	 * The binder is created with the field, so every onBind call returns the same instance.
	 */
	BusinessBinder binder = new BusinessBinder(this);
	NetMessageDispatcher dispatcher;
	RequestQueueRunner runner;

	/**
	 * 创建请求结果分发器并启动请求队列
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		dispatcher = new NetResultDispatcher(getApplication(), LingxiApplication.getInstance().getUserManager());
		dispatcher.registerReceiver();
		runner = new RequestQueueRunner(this);
		runner.start();
	}

	@Override
	public void onDestroy()
	{
		runner.quit();
		dispatcher.unregisterReceiver();
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}
}
