/*
 * Posts the typed reply, with at most one attached image path, to the current feed in the
 * background while a progress dialog is shown. On success it sends one cooperation message for the
 * reply's creator with type 2 and, when contacts were picked, another for those contacts with type
 * 1. onPreExecute shows the dialog, doInBackground calls sendReply, and onPostExecute calls
 * showSendResult, which dismisses the dialog. The activity's feed, creator, contactIds, names and
 * imagePath must be set before execute. A missing feed yields a null result and the failure toast.
 */
package com.obtanex.ui.group.cooperation;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.dal.model.FeedCreator;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;

import java.util.ArrayList;
import java.util.Iterator;

class SendReplyTask extends AsyncTask<Void, Integer, FeedItemInfo> {
	final CooperationReplyActivity activity;
	ProgressDialog dialog;

	SendReplyTask(CooperationReplyActivity activity) {
		this.activity = activity;
	}

	protected FeedItemInfo sendReply(Void... params) {
		FeedItemInfo result = null;
		String content = activity.replyEdit.getText().toString();
		ArrayList imagePaths = new ArrayList();
		if (CommonUtils.isNotEmpty(activity.imagePath)) {
			imagePaths.add(activity.imagePath);
		}
		FeedCreator creator;

		if (activity.feed != null) {
			ArrayList contacts = new ArrayList();
			if (activity.contactIds != null && activity.contactIds.size() > 0) {
				for (int i = 0; i < activity.contactIds.size(); i++) {
					creator = new FeedCreator();
					creator.creatorId = (Integer) activity.contactIds.get(i);
					creator.creatorAvatar = activity.names.split("@")[i + 1];
					contacts.add(creator);
				}
			}
			result = activity.userManager.feedApi.postReply(activity.creator.userId,
					activity.feed.id, activity.feed.cSid, content, imagePaths);
			// A null result from postReply means the post failed, so no cooperation messages are
			// sent.
			if (result != null) {
				activity.userManager.inviteManager.sendCoopMessage(activity.creator, ""
						+ result.creator.creatorId, result.id, 2);
				if (result != null && activity.contactIds != null
						&& activity.contactIds.size() > 0) {
					// Joins the picked ids with commas and drops the trailing one: [3, 7] builds
					// "3,7," and sends "3,7".
					StringBuilder builder = new StringBuilder();
					Iterator iterator = activity.contactIds.iterator();
					while (iterator.hasNext()) {
						builder.append((Integer) iterator.next() + ",");
					}
					if (builder.length() > 0) {
						builder.deleteCharAt(builder.length() - 1);
						activity.userManager.inviteManager.sendCoopMessage(activity.creator,
								builder.toString(), result.id, 1);
					}
				}
			}
		}
		return result;
	}

	protected void showSendResult(FeedItemInfo result) {
		dialog.dismiss();
		if (result != null) {
			Toast.makeText(activity, R.string.SUCCESS_SEND_INFO,
					Toast.LENGTH_LONG).show();
			activity.finish();
		} else {
			Toast.makeText(activity, R.string.FAILURE_SEND_INFO,
					Toast.LENGTH_LONG).show();
		}
		// The save button is re-enabled on both success and failure, so a failed send can be
		// retried.
		activity.saveButton.setEnabled(true);
	}

	protected FeedItemInfo doInBackground(Void[] params) {
		return sendReply(params);
	}

	protected void onPostExecute(FeedItemInfo result) {
		showSendResult(result);
	}

	protected void onPreExecute() {
		// The dialog is created here on the UI thread, and showSendResult dismisses it.
		dialog = DialogUtils.createProgressDialog(activity, activity
				.getString(R.string.INFO_LOGINING));
		dialog.show();
	}
}
