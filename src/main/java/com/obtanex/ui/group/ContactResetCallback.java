package com.obtanex.ui.group;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.dialog.DialogCallback;
import com.obtanex.ui.dialog.DialogUserVo;

/**
 * 将联系人中的未读标注重置为0
 *
 */
public class ContactResetCallback implements DialogCallback {

	UserManager userManager = LingxiApplication.getInstance().getUserManager();
	
	/**
	 * Opening the conversation, or a message arriving in it, clears the unread count and saves; a
	 * sent message leaves it. No contact for the user id means nothing happens.
	 */
	@Override
	public void onDialogOpened(DialogUserVo userVo) {
		RoleAccountUser contact = userManager.dataManager.findRoleRecordByUser(userVo.id);
		if(contact != null){
			contact.newMsg = 0;
			userManager.dataManager.updateRoleRecord(contact);
		}
	}

	@Override
	public void onMessageSent(DialogUserVo userVo) {
	}

	@Override
	public void update(DialogUserVo userVo) {
		RoleAccountUser contact = userManager.dataManager.findRoleRecordByUser(userVo.id);
		if(contact != null){
			contact.newMsg = 0;
			userManager.dataManager.updateRoleRecord(contact);
		}
	}

}
