/*
 * Handler that completes the member save on ThemeDiscussManagerContactActivity when a message
 * arrives; message.obj may carry a new topic title. A non-empty title is written through the topic
 * DAO, the progress dialog is closed, and then activity.topicUsers replace the topic's actors
 * through userManager. A success or failure toast follows, and only success sets RESULT_OK. The
 * activity finishes in both cases.
 */
package com.obtanex.ui.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

final class SendBarWhiteTouchListener extends Handler {
	final ThemeDiscussManagerContactActivity activity;
	final topicinfo topic;

	SendBarWhiteTouchListener(
			ThemeDiscussManagerContactActivity activity,
			topicinfo topic) {
		this.activity = activity;
		this.topic = topic;
	}

	public void handleMessage(Message message) {
		// obj must be a String when set, or the cast throws. A null or empty obj leaves the stored
		// title unchanged.
		if ((message.obj != null) && (CommonUtils.isNotEmpty((String) message.obj))) {
			com.obtanex.dal.dao.DaoManager.getTopicDao().updateTitle(this.topic.topicId,
					(String) message.obj);
		}

		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.dismiss();
		}

		if (this.activity.userManager.replaceTopicActors(this.activity.topicId, this.activity.topicUsers)) {
			Toast.makeText(this.activity, R.string.SUCCESS_UPDATE_CONTACTINFO, Toast.LENGTH_SHORT)
					.show();

			Intent activityobj = new Intent();
			this.activity.setResult(Activity.RESULT_OK, activityobj);
		} else {
			Toast.makeText(this.activity, R.string.FAILURE_OPERATION_INFO, Toast.LENGTH_SHORT)
					.show();
		}

		this.activity.finish();
	}
}
