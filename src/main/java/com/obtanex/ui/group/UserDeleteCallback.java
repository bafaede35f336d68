package com.obtanex.ui.group;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.PublicAccount;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.dialog.DialogCallback;
import com.obtanex.ui.dialog.DialogUserVo;

public class UserDeleteCallback implements DialogCallback{
	
	/**
	 * getUserManager returns the UserManager whose data manager holds the contact records.
	 */
	UserManager userManager = LingxiApplication.getInstance().getUserManager();
	
	/**
	 * Opening the conversation, or a message arriving in it, deletes the contact record; a sent
	 * message keeps it. A missing record is ignored.
	 */
	@Override
	public void onDialogOpened(DialogUserVo userVo) {
		PublicAccount contact = userManager.dataManager.getContactRecord(userVo.id);
		if(contact != null){
			userManager.dataManager.deleteContactRecord(contact);
		}
	}

	@Override
	public void onMessageSent(DialogUserVo userVo) {
	}

	@Override
	public void update(DialogUserVo userVo) {
		PublicAccount contact = userManager.dataManager.getContactRecord(userVo.id);
		if(contact != null){
			userManager.dataManager.deleteContactRecord(contact);
		}
	}

}
