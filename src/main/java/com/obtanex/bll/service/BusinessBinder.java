/*
 * Binder that holds a final reference to a BusinessService, which code in the same package can
 * read.
 */
package com.obtanex.bll.service;

import android.os.Binder;

public class BusinessBinder extends Binder
{
	//业务逻辑Service实例
	final BusinessService service;
	
	/**
	 * 构造函数
	 * @param service 业务逻辑Service实例
	 */
	public BusinessBinder(BusinessService service)
	{
		super();
		this.service = service;
	}
}
