/*
 * Declares the SIP client operations: account setup and login, switching SIP on and off, status
 * queries, and placing or ending calls. SipManager implements several of them as aliases of one
 * another.
 */
package com.obtanex.bll.sip;

public interface SipClient
{
	/**
	 * SipManager returns itself here, so calls can be chained.
	 */
	SipClient register(String username, String password);
	
	void refresh();
	
	void notifyStatus(String msg);
	
	void onToggle(boolean isOn);
	
	void enable();
	
	void setAutoOnNumber(String number);
	
	void setAutoOn(boolean value);
	
	boolean isEnabled();
	
	void call(String phone);
	
	void disable();
	
	void hangUp();
	
	boolean isInitialized();
	
	String getUsername();
	
	// 界面与企业通讯录使用的名称
	void login(String username, String password);
	
	void connect();
	
	void disconnect();
	
	void start();
	
	void restart();
	
	void register();
	
	void unregister();
	
	boolean isRegistered();
	
	boolean isOnline();
	
	boolean isConnected();
	
	String getAccount();
	
	boolean isSipActive();
	
	void setSipEnabled(boolean enabled);
	
	void setSipBusy(boolean busy);
	
	void dialSipPhone(String phone);
}
