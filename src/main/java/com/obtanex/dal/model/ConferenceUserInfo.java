/*
 * Serializable holder for a conference member, with an empty constructor and one that fills name,
 * mobile, picture and state.
 */
package com.obtanex.dal.model;

import java.io.Serializable;

public class ConferenceUserInfo implements Serializable{

	public String confName;
	public String confMobile;
	public String confHeadpic;
	public int confState;
	public int confFlag;
	public int confId;
	public int confCount;
	
	public ConferenceUserInfo(){
		
	}
	
	/**
	 * Takes mobile before headpic, which is the reverse of the ConferenceCallUserInfo constructor.
	 */
	public ConferenceUserInfo(String name,String mobile,String headpic,int state){
		this.confName = name;
		this.confMobile = mobile;
		this.confHeadpic = headpic;
		this.confState = state;
	}
}
