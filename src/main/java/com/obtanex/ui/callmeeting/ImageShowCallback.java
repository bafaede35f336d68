/*
 * Callback for an image message that had no local path. Once the download finishes, it saves the
 * path on the message and in the database, then opens the image viewer.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.dal.model.MeetingMessage;

final class ImageShowCallback implements FilePathCallback {

	final MeetingDetailMsgFragment fragment;
	final MeetingMessage message;

	ImageShowCallback(MeetingDetailMsgFragment fragment, MeetingMessage message) {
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
