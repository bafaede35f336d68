/*
 * Runs on a background thread after a successful registration: it fetches the new user's info and,
 * when the activity holds an avatar path, uploads that avatar for the same user id.
 */
package com.obtanex.ui;

import com.obtanex.util.CommonUtils;

final class RegistFollowUpTask implements Runnable
{
	final int userId;
	final RegistResultReceiver receiver;
	RegistFollowUpTask(RegistResultReceiver receiver, int userId)
	{
		this.receiver = receiver;
		this.userId = userId;
	}
	
	public void run()
	{
		receiver.activity.userManager.fetchUserInfo(userId, 4);
		if (!CommonUtils.isEmpty(receiver.activity.avatarPath)) {
			receiver.activity.userManager.uploadAvatar(receiver.activity.avatarPath, userId, 1, 1, 3);
		}
	}
}
