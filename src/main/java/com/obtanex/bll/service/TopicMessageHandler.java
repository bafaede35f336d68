/*
 * Receives the messages posted to the handler given to PushDispatcher's avatarLoader. msg.what is
 * the topic id and msg.obj the new cover string. A non-empty cover replaces the topic's cover
 * through the owner's user manager, followed by broadcast 61446 with qunhua "1".
 */
package com.obtanex.bll.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obtanex.common.AppContext;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.util.CommonUtils;

import java.io.File;

final class TopicMessageHandler extends Handler {
	private final PushDispatcher owner;

	TopicMessageHandler(PushDispatcher pushDispatcher) {
		owner = pushDispatcher;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		int tid = msg.what;

		String imgBackcover = (String) msg.obj;

		if (CommonUtils.isNotEmpty(imgBackcover)) {
			topicinfo topic = owner.userManager.topicService
					.getTopicById(tid);
			// The old cover file is deleted before the new cover is recorded, so the replaced
			// image does not stay on disk.
			if (topic != null) {
				new File(topic.coverPath).delete();
			}
			owner.userManager.topicService
					.updateTopicCover(msg.what, imgBackcover);

			Intent intent = new Intent();
			intent.setAction("com.obtanex.quameeting.corporation.broadcast.net");
			intent.putExtra("id", 61446);
			intent.putExtra("qunhua", "1");
			AppContext.getInstance().getContext().sendBroadcast(intent);
		}
	}
}
