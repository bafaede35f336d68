/*
 * Lazily creates the SipManager instance from the app context on the first call and returns that
 * same client afterwards.
 */
package com.obtanex.bll.sip;

import com.obtanex.common.AppContext;

/**
 * 维护一个Sip客户实例
 * */
public class SipClientHolder
{
	private static SipClient instance;
	
	public static SipClient getSipClient(){
		if(instance == null){
			instance = SipManager.getInstance(AppContext.getInstance().getContext());
		}
		return instance;
	}
}
