package com.obtanex.bll.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 通过BusinessBinder对外提供绑定的后台Service
 * 
 */
public class BusinessService extends Service
{ 
	/**
	 * One binder per service instance; every bind returns this object.
	 */
	BusinessBinder binder = new BusinessBinder(this);
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}
}
