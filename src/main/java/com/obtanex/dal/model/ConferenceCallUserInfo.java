/*
 * Serializable holder for one participant in a conference call, with public fields and a toString
 * for logging.
 */
package com.obtanex.dal.model;

import java.io.Serializable;

public class ConferenceCallUserInfo implements Serializable{
	/** Fields the screens and services read and set. */
	public int talkState;

	public String name;
	public String headpic;
	public String mobile;
	public int state;
	public int tmpState;
	public int isRegistered;
	public int isReg;
	public boolean selected;
	
	public ConferenceCallUserInfo(){
		
	}
	
	/**
	 * The last argument is stored in isReg, not in state, so state, tmpState and talkState keep
	 * their default 0.
	 */
	public ConferenceCallUserInfo(String name,String headpic,String mobile,int state){
		this.name = name;
		this.headpic = headpic;
		this.mobile = mobile;
		this.isReg = state;
	}
	
	/**
	 * Omits talkState and isRegistered, and prints tmpState under the label tmp_state.
	 */
	public String toString() {
		return "conferencecalluserinfo [name=" + name + ", headpic=" + headpic
				+ ", mobile=" + mobile + ", state=" + state
				+ ", tmp_state=" + tmpState
				+ ", isReg=" + isReg + ", selected=" + selected + "]";
	}
	
}
