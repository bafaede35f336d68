/*
 * Reloads all notifications from storage whenever its broadcast arrives. It creates the adapter on
 * first use or refreshes the existing one, then passes the stored unread count to the host with
 * first argument 3.
 */
package com.obtanex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.dal.dao.DaoManager;

final class NotificationReceiver extends BroadcastReceiver {
	
	final MenuFragment host;
	NotificationReceiver(MenuFragment host) {
		super();
		this.host = host;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The list is replaced before the adapter is touched, since the adapter reads
		// host.notifications directly.
		host.notifications = DaoManager.getNotificationDao().getAll();
		// When the list view does not exist yet, the new adapter is only kept; an existing adapter
		// is notified only when the list exists.
		if (host.notificationAdapter == null)
		{
			host.notificationAdapter = new NotificationAdapter(host);
			if (host.notificationList != null) host.notificationList.setAdapter(host.notificationAdapter);
		}
		else if (host.notificationList != null)
		{
			host.notificationAdapter.notifyDataSetChanged();
		}
		int newPrompt = DaoManager.getNotificationDao().getUnreadCount();
		host.updateUnreadCount(3, newPrompt);
	}
}
