/*
 * Holds the static LOCK that GroupService takes while replacing a company's groups; an instance
 * keeps only its UserManager.
 */
package com.obtanex.bll.service;

import android.app.Application;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;

public class SyncService {
	public static byte[] LOCK		=new byte[0];
	private UserManager serviceManager=null;
	
	public SyncService(Application app,DaoManager daoManager,UserManager serviceManager,NetMessageDispatcher session) {
		this.serviceManager=serviceManager;
	}	
}
