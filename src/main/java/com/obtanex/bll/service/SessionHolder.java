/*
 * Keeps a reference to the given UserManager in a private field; of its four constructor arguments
 * it stores only that one.
 */
package com.obtanex.bll.service;

import android.app.Application;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;

public class SessionHolder {

    private UserManager appServices = null;
    
    public SessionHolder(Application application, 
                                    DaoManager dataManager, 
                                    UserManager appServices, 
                                    NetMessageDispatcher serviceFacade) {
         this.appServices = appServices;
    }
}
