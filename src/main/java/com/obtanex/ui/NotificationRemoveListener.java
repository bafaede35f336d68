/*
 * Handles row removal in the DragSortListView of notifications: the entry is dropped from the
 * in-memory list, deleted from storage by id, and the unread count is recomputed from storage.
 */
package com.obtanex.ui;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.NotificationInfo;
import com.mobeta.android.dslv.DragSortListView;

final class NotificationRemoveListener implements DragSortListView.RemoveListener {
	
	final MenuFragment host;
	NotificationRemoveListener(MenuFragment host)
	{
		super();
		this.host = host;
	}
	
	@Override
	public void remove(int which) {
		
		// The item is read before removeItem, since afterwards position which would point at the
		// following entry.
		NotificationInfo info = (NotificationInfo)host.notificationAdapter.getItem(which);
		host.notificationAdapter.removeItem(info);
		DaoManager.getNotificationDao().deleteById(info.id);
		host.updateUnreadCount(3, DaoManager.getNotificationDao().getUnreadCount());
	}
	
}
