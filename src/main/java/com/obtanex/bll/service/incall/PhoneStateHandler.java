package com.obtanex.bll.service.incall;

import android.content.Intent;

/**
 * Instances are created by reflection, so a no-argument constructor is needed.
 */
public interface PhoneStateHandler {
	/**
	 * Service startComand时 传入意图
	 * @param intent
	 */
	public void onIntent(Intent intent);

	/**
	 * 开始处理电话事件
	 */
	public void onStartHandling();
	
	public void onHangUp();//通话结束
	
	public void onSipConnected(Object... objects);//通话中
	
	public void onStop();
}
