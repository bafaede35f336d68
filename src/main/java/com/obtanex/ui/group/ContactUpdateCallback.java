package com.obtanex.ui.group;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.dialog.DialogCallback;
import com.obtanex.ui.dialog.DialogUserVo;

/**
 * 将未读标注重置为0
 *
 */
public class ContactUpdateCallback implements DialogCallback {

	UserManager userManager = LingxiApplication.getInstance().getUserManager();
	
	/**
	 * Opening the conversation, or a message arriving in it, clears the unread count and saves; a
	 * sent message does nothing. The contact is looked up by license id and user id together, and
	 * a miss is ignored.
	 */
	@Override
	public void onDialogOpened(DialogUserVo userVo) {
		RoleAccountUser contact = userManager.dataManager.getContactRecord(userVo.role, userVo.id);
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
		RoleAccountUser contact = userManager.dataManager.getContactRecord(userVo.role, userVo.id);
		if(contact != null){
			contact.newMsg = 0;
			userManager.dataManager.updateRoleRecord(contact);
		}
	}

}
