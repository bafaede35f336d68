package com.obtanex.ui.group;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.ContactRecord3;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.dialog.DialogCallback;
import com.obtanex.ui.dialog.DialogUserVo;

/**
 * 将联系人中的未读标注重置为0
 *
 */
public class ContactResetCallback implements DialogCallback {

	UserManager userService = LingxiApplication.getInstance().getPreferences();
	
	/**
	 * Confirming or closing clears the unread count and saves; cancelling leaves it. No contact
	 * for the user id means nothing happens.
	 */
	@Override
	public void onConfirm(DialogUserVo userVo) {
		ContactRecord3 contact = userService.notifyService.getContact(userVo.userId);
		if(contact != null){
			contact.unreadCount = 0;
			userService.notifyService.saveContact(contact);
		}
	}

	@Override
	public void onCancel(DialogUserVo userVo) {
	}

	@Override
	public void onClose(DialogUserVo userVo) {
		ContactRecord3 contact = userService.notifyService.getContact(userVo.userId);
		if(contact != null){
			contact.unreadCount = 0;
			userService.notifyService.saveContact(contact);
		}
	}

}
