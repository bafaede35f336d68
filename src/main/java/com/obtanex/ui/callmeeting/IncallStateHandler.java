/*
 * Reacts to phone-state events by driving the in-call overlay through a Handler. Starting shows
 * the overlay and hang-up or stop hides it. A SIP connection records the logged-in user as joined,
 * broadcasts that status, brings the app forward and then hides the overlay. onIntent supplies the
 * meeting id used for the status update.
 */
package com.obtanex.ui.callmeeting;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.MeetingPushHandler;
import com.obtanex.bll.service.incall.PhoneStateHandler;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.ui.LingxiApplication;

import java.util.List;

public class IncallStateHandler implements PhoneStateHandler {
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so this class must be
	 * created on a thread that has one.
	 */
	Handler handler = new IncallHandler(this);
	Context context = AppContext.getInstance().getContext();
	int meetingId;
	UserManager session=LingxiApplication.getInstance().getUserManager();
	private void sendCallBroadcast() {
		// A meeting id of 0, the default when onIntent never received one, skips both the update
		// and the broadcast.
		if (meetingId > 0) {
			String loginphone = session.getSetting("phone");
			// The join flag and the broadcast follow only when this status update reports success.
			if (DaoManager.getMeetingDao().updateMemberStatusByPhone(meetingId, 
					loginphone, 2, 1)) {
				DaoManager.getMeetingDao().updateMultiCallJoin(meetingId,true);
				Intent intent = new Intent();
				intent.setAction("com.obtanex.quameeting.ui.meeting.call.action");
				intent.putExtra("action", MeetingPushHandler.HASH_USERSTATUS);
				intent.putExtra("phone", loginphone);
				intent.putExtra("meetingid", meetingId);
				context.sendBroadcast(intent);
			}
		}
	}
	

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void bringAppToFront() {
		Context context = AppContext.getInstance().getContext();
		ActivityManager activityMgr = (ActivityManager) context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		
		List<RunningTaskInfo> appTaskList = activityMgr.getRunningTasks(100);
		
		// Brings forward the first listed task, out of up to 100, whose top activity belongs to
		// this package.
		for (RunningTaskInfo task : appTaskList) {
			if (task.topActivity.getPackageName().equals(
					AppContext.getInstance().getContext().getPackageName())) {
				activityMgr.moveTaskToFront(task.id, 0);
				break;
			}
		}
	}

	@Override
	public void onStartHandling() {
		handler.sendEmptyMessage(0);
	}
	
	@Override
	public void onIntent(Intent intent) {
		if(intent!=null && intent.hasExtra("meetingid")){
			this.meetingId=intent.getIntExtra("meetingid", 0);
		}
	}

	@Override
	public void onSipConnected(Object...param) {
		sendCallBroadcast();
		// launch bringAppToFront tasks
		handler.sendEmptyMessageDelayed(3, 800);
		handler.sendEmptyMessageDelayed(1, 1000);
	}
	
	@Override
	public void onHangUp() {
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	public void onStop() {
		handler.sendEmptyMessage(1);
	}
	
}
