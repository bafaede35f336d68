package com.obtanex.bll.sip;

/**
 * register returns the client so calls can be chained, for example register(u, p).enable().
 */
public interface SipClient
{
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
}
