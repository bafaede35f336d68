/*
 * Dialog callback that NotificationItemClickListener hands to NewDialogActivity by class name.
 * Opening the dialog clears the contact's unread state; update does the same and also zeroes the
 * matching type 98 notification, saves it and broadcasts broadcast_receiver_new_notification.
 */
package com.obtanex.ui;

import android.content.Intent;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.ui.dialog.DialogCallback;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.util.Logger;

public class NotificationDialogOperation implements DialogCallback {
	
	/**
	 * Fetched when the instance is created, so the application's user manager must exist by then.
	 */
	UserManager userManager = LingxiApplication.getInstance().getUserManager();
	
	@Override
	public void update(DialogUserVo user) {
		Logger.info("NotificationOperation", "NotificationOperation_receiveNewMsg");
		MenuFragment.clearContactUnread(userManager, user.id);
		// The notification is matched by type 98 and an fxId equal to the dialog user's id.
		NotificationInfo notification = DaoManager.getNotificationDao()
				.findByTypeAndFxId(98,
						user.id);
		// Saves and broadcasts only when there is something to clear: a count of 3 becomes 0 and
		// is broadcast, while a missing notification or a count of 0 does nothing.
		if (notification != null && notification.newMessageNumber > 0) {
			notification.newMessageNumber = 0;
			DaoManager.getNotificationDao().save(notification, false);
			AppContext
					.getInstance()
					.getContext()
					.sendBroadcast(
							new Intent(
									"broadcast_receiver_new_notification"));
		}
	}

	@Override
	public void onMessageSent(DialogUserVo user) {
	}

	@Override
	public void onDialogOpened(DialogUserVo user) {
		Logger.info("NotificationOperation", "NotificationOperation_show");
		MenuFragment.clearContactUnread(userManager, user.id);
	}
}
