/*
 * Callback for a downloaded file message. It only records the local path on the message and in the
 * database, so the next tap finds the file locally; nothing is opened.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.dal.model.MeetingMessage;

final class ImageSaveCallback implements FilePathCallback {

	final MeetingDetailMsgFragment fragment;

	final MeetingMessage message;


	ImageSaveCallback(MeetingDetailMsgFragment fragment,MeetingMessage message) {
		this.fragment = fragment;
		this.message = message;
	}

	@Override
	public void onFileReady(String path) {
		message.localPath = path;
		com.obtanex.dal.dao.DaoManager.getMeetingDao().updateLocalFilePath(message.id, path);
	}
}
