/*
 * Finishes a meeting invite once its voice file is ready. When a path is given it records the path
 * as the meeting's local file. It then shows the invite notification through the owning
 * MeetingPushHandler and opens the invite dialog for the meeting.
 */
package com.obtanex.bll.service;

import android.content.Context;
import android.content.Intent;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.ui.callmeeting.FilePathCallback;
import com.obtanex.util.CommonUtils;

/**
 * 会议邀请语音文件下载完成后的处理
 *
 */
final class MeetingInviteCallback implements FilePathCallback {
	final MeetingPushHandler outer;
	final Meeting meeting;
	final Context context;

	MeetingInviteCallback(MeetingPushHandler meetingPushHandler,
			Meeting meeting, Context context) {
		outer=meetingPushHandler;
		this.meeting=meeting;
		this.context=context;
	}

	@Override
	public void onFileReady( String filePath ){
		//已经下载
		if( CommonUtils.isNotEmpty( filePath ) ){
			// A null or empty path skips only this update; the notification and dialog still
			// follow.
			DaoManager.getMeetingDao().updateRecordLocalPath(meeting.id, filePath);
		}
		
		outer.showInviteNotification(context,meeting.inviterName+"邀请您参加会议", meeting.id );
        
		Intent intent=new Intent("com.obtanex.quameeting.ui.callmeeting.MeetingInviteDialog");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK is required because startActivity is called on a Context that may not be an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("meetingid", meeting.id);
		context.startActivity(intent);	
	}
	
}
