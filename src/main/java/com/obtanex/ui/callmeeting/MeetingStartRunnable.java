/*
 * Cancels the notification with id 1 through MeetingPushHandler, passing the held activity,
 * whenever it runs.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.bll.service.MeetingPushHandler;

final class MeetingStartRunnable implements Runnable {
	final MeetingStrongActivity activity;

	MeetingStartRunnable(MeetingStrongActivity meetingStrongActivity) {
		activity = meetingStrongActivity;
	}

	@Override
	public void run() {
		MeetingPushHandler.cancelNotification(activity, 1);
	}
}
