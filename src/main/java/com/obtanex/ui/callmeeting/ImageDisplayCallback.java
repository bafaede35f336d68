/*
 * Callback for a downloaded image whose earlier local path no longer existed. It records the new
 * path on the message and in the database, and then shows the image in a viewer.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.dal.model.MeetingMessage;

final class ImageDisplayCallback implements FilePathCallback{

	final MeetingDetailMsgFragment fragment;
	final MeetingMessage message;

	ImageDisplayCallback(MeetingDetailMsgFragment fragment,MeetingMessage message) {
		this.fragment = fragment;
		this.message = message;
	}

	@Override
	public void onFileReady(String path) {
		message.localPath = path;
		com.obtanex.dal.dao.DaoManager.getMeetingDao().updateLocalFilePath(message.id, path);
		this.fragment.openImage(path);
	}
}
