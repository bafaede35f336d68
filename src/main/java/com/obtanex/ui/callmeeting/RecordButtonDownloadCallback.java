/*
 * Receives the downloaded recording path. For a non-empty path, it stores the path on the meeting
 * and in the meeting table, sets autoPlay and loads the file so it plays once prepared.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.util.CommonUtils;

/**
 * recordurl 不为空始下载并播放
 * 
 */
final class RecordButtonDownloadCallback implements FilePathCallback {
  final RecordButtonListener parent;

  RecordButtonDownloadCallback(RecordButtonListener parent) {
    this.parent = parent;
  }

  @Override
  public void onFileReady(String filePath) {
    if (CommonUtils.isNotEmpty(filePath)) {
      parent.fragment.meeting.localRecordPath =  filePath;
      com.obtanex.dal.dao.DaoManager.getMeetingDao().updateRecordLocalPath(parent.fragment.meeting.meetingId, parent.fragment.meeting.localRecordPath);
      parent.fragment.autoPlay = true;
      parent.fragment.player.playFile(filePath);
    }
  }
}
