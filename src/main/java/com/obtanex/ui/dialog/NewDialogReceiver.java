/*
 * Handles broadcasts for the open dialog: group member changes, incoming messages, deletion of the
 * main topic and single-topic refreshes. List updates go through activity.handler messages, so the
 * adapter is changed on the main thread.
 */
package com.obtanex.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.obtanex.quameeting.R;

final class NewDialogReceiver extends BroadcastReceiver {
	final NewDialogActivity activity;

	NewDialogReceiver(NewDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// 群聊成员变更
		if (action.equals("com.obtanex.quameeting.ui.group.chatroom.edituser.action")) {
			// Only the member change of the topic that is open refreshes the avatars. The return
			// skips the switch on id below.
			int ltid = intent.getIntExtra("ltid", 0);
			if (activity.topic != null) {
				if (ltid == activity.topic.id) {
					activity.refreshJoinUsers();
				}
			}
			return;
		}

		// The id extra chooses the event, and a missing id is read as 0 and ignored.
		switch (intent.getIntExtra("id", 0)) {
		case 61446:
			switch (intent.getIntExtra("dynamictype", 0)) {
			case 3:
			case 4:
				// Any value other than "1" takes the per-user chat path; "1" takes the topic path.
				String qunhua = intent.getStringExtra("qunhua");
				if (!qunhua.equals("1")) {

					int userId = intent.getIntExtra("userid", 0);

					// Only style 0 reacts here. The list refreshes only for the current partner,
					// but dialogOperation is updated for any sender.
					switch (activity.style) {
					case 0:
						if (userId == activity.dialogUser.id) {
							// 更新显示_刷新
							activity.handler.sendEmptyMessage(1);
						}
						if (activity.dialogOperation != null) {
							activity.dialogOperation.update(activity.dialogUser);
						}
						break;
					}
				} else {
					// getIntExtra returns the default of 0 when the extra was stored as a long, so
					// the value is read again as a long.
					long current_topicId = intent.getIntExtra("topicid", 0);
					if (current_topicId == 0) {
						current_topicId = intent.getLongExtra("topicid", 0);
					}
					if (activity.topic != null) {
						if (current_topicId == activity.topic.id) {
							// 设为已读
							activity.markRead();
							// 更新显示_刷新
							activity.handler.sendEmptyMessage(1);
						}
					}
				}

				// After either path, if the activity has window focus, the notification is
				// cancelled two seconds later on the handler.
				if (activity.hasWindowFocus()) {
					activity.handler.postDelayed(new DelayedInputRunnable(this), 2000);
				}
				break;
			}

			break;
		case 61490: // 主话题被删除
			// When the open topic is deleted, a toast is shown and the activity closes.
			int ltid1 = intent.getIntExtra("ltid", 0);
			if (activity.topic != null) {
				if (ltid1 == activity.topic.id) {
					Toast.makeText(activity, R.string.INFO_DELETE_MAINTOPIC, Toast.LENGTH_SHORT).show();
					activity.finish();
				}
			}
			break;
		case 61458: // 刷新单条话题
			int ltid = intent.getIntExtra("ltid", 0);

			// Forwards the id to handler message 0, which swaps in the stored copy of that topic.
			Message ms = new Message();
			ms.what = 0;
			ms.obj = ltid;
			activity.handler.sendMessage(ms);

			break;
		}
	}
}
