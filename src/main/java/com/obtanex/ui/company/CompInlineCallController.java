/*
 * Implements the phone-state callbacks for an internal company call and shows each stage in the
 * shared floating window. onIntent reads compid and uid and looks up the contact, so it must run
 * before onStartHandling for the name and picture to appear. onStartHandling shows the window in
 * state 2, and onSipConnected moves it to state 4 and brings this app's task forward. onHangUp
 * moves it to state 5, and onStop removes the window.
 */
package com.obtanex.ui.company;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.incall.PhoneStateHandler;
import com.obtanex.common.AppContext;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.ui.LingxiApplication;

import java.util.List;

//  企业通内网电话的通话处理，配合CompInlineCallFloatWindow显示通话状态
public class CompInlineCallController implements PhoneStateHandler {
	Context context = AppContext.getInstance().getContext();
	// 浮动框，在电话来时出现，显示在桌面最上层
	CompInlineCallFloatWindow floatWindow = CompInlineCallFloatWindow
			.getInstance(context);

	/**
	 * Upper limit on how many running tasks bringAppToFront scans when looking for one whose top
	 * activity is in this package.
	 */
	private static final int RUNNING_TASK_MAX_COUNT = 100;
	int compId;
	int uid;
	CompanyMember contact;

	// 将应用放到前台
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void bringAppToFront() {
		// Only the first matching task is moved forward; if no task matches, nothing happens.
		ActivityManager am = (ActivityManager) AppContext.getInstance()
				.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> list = am.getRunningTasks(RUNNING_TASK_MAX_COUNT);
		for (RunningTaskInfo info : list) {
			String mPkgName = AppContext.getInstance().getContext()
					.getPackageName();
			if (info.topActivity.getPackageName().equals(mPkgName)) {
				am.moveTaskToFront(info.id, 0);
				break;
			}
		}
	}

	@Override
	public void onStartHandling() {
		// 显示弹出层控件
		floatWindow.showFloatWindow();
		if (contact != null) {
			floatWindow.setUserName(contact.uname);
			floatWindow.setUserIcon(contact.pic);
		}
		floatWindow.setCallState(2);
	}

	@Override
	public void onIntent(Intent it) {
		// 从Intent中获取对方信息
		if (it == null)
			return;
		if (it.hasExtra("compid"))
			this.compId = it.getIntExtra("compid", 0);
		if (it.hasExtra("uid"))
			this.uid = it.getIntExtra("uid", 0);
		UserManager manager = LingxiApplication.getInstance().getUserManager();
		// The contact is looked up only when both ids are positive; otherwise any contact found
		// earlier stays in place.
		if (compId > 0 && uid > 0)
			contact = manager.companyManager.getContact(compId, uid);
	}

	@Override
	public void onSipConnected(Object... args) {
		floatWindow.setCallState(4);
		bringAppToFront();
	}

	@Override
	public void onHangUp() {
		floatWindow.setCallState(5);
	}

	@Override
	public void onStop() {
		floatWindow.removeFloatWindow();
	}

}
