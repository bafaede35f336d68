/*
 * Receives a topic id in msg.what and an image string in msg.obj. When the string is non-empty, it
 * stores the image as that topic's picture and sends the id 61446 broadcast with qunhua "1"
 * through the owning MessageDispatcher's appContext.
 */
package com.obtanex.bll.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.util.CommonUtils;

final class PuzzleMessageHandler extends Handler {
	private final MessageDispatcher owner;

	PuzzleMessageHandler(MessageDispatcher arrivalDispatcher) {
		owner = arrivalDispatcher;
	}

	@Override
	public void handleMessage(Message msg) {
		int tid = msg.what;

		String imgBackcover = (String) msg.obj;
		Log.i("puzzleUtil", imgBackcover);

		if (CommonUtils.isNotEmpty(imgBackcover)) {
			DaoManager.getTopicDao().updateTopicPic(
					tid, imgBackcover);

			Intent intent = new Intent();
			intent.setAction("com.obtanex.quameeting.corporation.broadcast.net");
			intent.putExtra("id", 61446);
			intent.putExtra("qunhua", "1");
			owner.appContext.sendBroadcast(intent);
		}
	}
}
