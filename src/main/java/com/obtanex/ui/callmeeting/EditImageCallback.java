/*
 * Callback for a file downloaded for editing. It stores the local path on the in-memory message
 * and in the database, so later taps find the file, and then opens the whiteboard on that path.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.dal.model.MeetingMessage;

final class EditImageCallback implements FilePathCallback{

	final MeetingDetailMsgFragment fragment;
	final MeetingMessage message;

	EditImageCallback(MeetingDetailMsgFragment fragment, MeetingMessage message) {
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
