/*
 * After a download, stores the local path on the meeting and in the meeting table, then sets
 * playWhenReady so the overview starts playing once the player is prepared. An empty path changes
 * nothing.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.util.CommonUtils;

final class RecordDownloadCallback implements FilePathCallback {
	final RecordClickListener listener;
	RecordDownloadCallback(RecordClickListener l){
		listener = l;
	}
	@Override
	public void onFileReady(String path) {
		if(CommonUtils.isNotEmpty(path)){
			listener.overview.meeting.localRecordPath = path;
			com.obtanex.dal.dao.DaoManager.getMeetingDao().updateRecordLocalPath(listener.overview.meeting.id, listener.overview.meeting.localRecordPath);
			listener.overview.playWhenReady = true;
			listener.overview.player.playFile(path);
		}
	}
}
