/*
 * Callback for a remote image opened for whiteboard editing. Once downloaded, it saves the local
 * path on the message and in the database, then opens the whiteboard on it.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.dal.model.MeetingMessage;

final class OpenImageCallback implements FilePathCallback{

	final MeetingDetailMsgFragment fragment;
	final MeetingMessage message;

	OpenImageCallback(MeetingDetailMsgFragment fragment,MeetingMessage message) {
		this.fragment = fragment;
		this.message = message;
	}

	@Override
	public void onFileReady(String path) {
		message.localPath = path;
		com.obtanex.dal.dao.DaoManager.getMeetingDao().updateLocalFilePath(message.id, path);
		this.fragment.openBoardAction("open", path);
	}
}
