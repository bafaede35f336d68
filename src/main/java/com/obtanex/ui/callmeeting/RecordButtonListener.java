/*
 * Click handler for the record row that stops, replays or downloads the meeting recording. A
 * recording that is playing is stopped, and a prepared or finished one is played. Otherwise,
 * unless a download is already running, the file named by recordUrl is downloaded to external
 * storage and passed to RecordButtonDownloadCallback.
 */
package com.obtanex.ui.callmeeting;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.obtanex.util.CommonUtils;

final class RecordButtonListener implements View.OnClickListener {
  final MeetingOverviewFragment2 fragment;

  RecordButtonListener(MeetingOverviewFragment2 fragment) {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    if (fragment.player.playing) {
      fragment.player.stop();
    }
    else if (fragment.player.state == AudioPlayer.STATE_PREPARED || fragment.player.state == AudioPlayer.STATE_COMPILATE) {
      fragment.player.play();
    } else if (!FileDownloadTask.isDownloading) {
      if (CommonUtils.isEmpty(fragment.meeting.recordUrl)) {
        Toast.makeText(fragment.getActivity(), "未获取到录音文件", Toast.LENGTH_SHORT).show();
      }
      else {
        // The file name is the part after the last slash, so ".../rec/a.mp3" gives "a.mp3". With
        // no slash, lastIndexOf returns -1 and the whole URL is used.
        String fileName = fragment.meeting.recordUrl.substring(fragment.meeting.recordUrl.lastIndexOf("/") + 1, fragment.meeting.recordUrl.length());
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/一刻会议/record";
        FileDownloadTask fileDownLoadTask = new FileDownloadTask(fragment.getActivity(), fragment.userManager, fragment.meeting.recordUrl,
            dirPath, fileName, new RecordButtonDownloadCallback(this));
        fileDownLoadTask.execute();
      }
    }
  }
}
