/*
 * Toggles the meeting recording. A playing player is stopped and a prepared or finished one is
 * played. Otherwise the file is downloaded, unless a download is already running or the meeting
 * has no recording URL.
 */
package com.obtanex.ui.callmeeting;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.obtanex.util.CommonUtils;

final class RecordClickListener implements View.OnClickListener {
	final MeetingOverviewFragment overview;
	RecordClickListener(MeetingOverviewFragment o){
		overview = o;
	}
	@Override
	public void onClick(View v) {
		if(overview.player.playing){
			overview.player.stop();
		}
		else if(overview.player.state == AudioPlayer.STATE_PREPARED || overview.player.state == AudioPlayer.STATE_COMPILATE){
			overview.player.play();
		}else{
			if(FileDownloadTask.isDownloading){
				return;
			}
			if(CommonUtils.isEmpty(overview.meeting.recordUrl)){
				Toast.makeText(overview.getActivity(), "未获取到录音文件", Toast.LENGTH_SHORT).show();
				return;
			}
			// Takes the text after the last slash as the file name, so a URL ending in /rec/m1.amr
			// gives m1.amr. The finished download goes to RecordDownloadCallback.
			String fileName = overview.meeting.recordUrl.substring(overview.meeting.recordUrl.lastIndexOf("/") + 1, overview.meeting.recordUrl.length());
			String path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/一刻会议/record";
			FileDownloadTask task = new FileDownloadTask(overview.getActivity(),
					overview.service, overview.meeting.recordUrl, path, fileName, new RecordDownloadCallback(this));
			task.execute();
		}
	}
}
