/*
 * Posts a new cooperation feed from CooperationAddActivity in the background. It reads the title,
 * the text and an optional image path, builds recipients from the chosen contacts, creates the
 * feed, then messages those recipients. On success the list screen opens for the same cooperation
 * and the add screen closes. In every case the save button is enabled again.
 */
package com.obtanex.ui.group.cooperation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.dal.model.FeedCreator;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

class SendCooperationTask extends AsyncTask {
	final CooperationAddActivity activity;
	ProgressDialog progressDialog;

	SendCooperationTask(final CooperationAddActivity activity) {
		this.activity = activity;
	}

	protected FeedItemInfo sendInBackground(Void... args) {
		String content = activity.contentEdit.getText().toString();
		String title = activity.titleEdit.getText().toString();

		List<String> images = new ArrayList<String>();
		if (CommonUtils.isNotEmpty(activity.imagePath)) {
			images.add(activity.imagePath);
		}

		FeedItemInfo feed = null;
		List<FeedCreator> recipients = new ArrayList<FeedCreator>();
		if (activity.contactIds != null && activity.contactIds.size() > 0) {
			for (int i = 0; i < activity.contactIds.size(); i++) {
				FeedCreator recipient = new FeedCreator();
				recipient.creatorId = (Integer) activity.contactIds.get(i);
				// Names are taken from the @-joined notice text by position. "@A@B" splits into an
				// empty first part, A and B, so contact i uses part i + 1.
				recipient.creatorName = activity.noticeNames.split("@")[i + 1];
				recipients.add(recipient);
			}
		}
		try {
			feed = activity.userManager.feedApi.createFeed(activity.creator.userId,
					activity.cooperationId, title, content, recipients, images);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (feed != null) {
			if (activity.contactIds != null && activity.contactIds.size() > 0) {
				StringBuilder builder = new StringBuilder();
				Iterator iterator = activity.contactIds.iterator();
				while (iterator.hasNext()) {
					// Ids are joined with commas and the trailing comma is then dropped, so 5 and
					// 9 give 5,9.
					builder.append((Integer) iterator.next() + ",");
				}
				if (builder.length() > 0) {
					builder.deleteCharAt(builder.length() - 1);
					activity.userManager.inviteManager.sendCoopMessage(activity.creator,
							builder.toString(), feed.id, 1);
				}
			}
		}

		return feed;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = DialogUtils.createProgressDialog(activity,
				activity.getString(R.string.INFO_LOGINING));
		progressDialog.show();
	}

	protected void onSent(FeedItemInfo feed) {
		progressDialog.dismiss();
		if (feed != null) {
			Toast.makeText(activity, R.string.SUCCESS_SEND_INFO,
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(activity, CooperationListActivity.class);
			// sid and uid carry the cooperation id and the creator's user id to the list screen.
			intent.putExtra("sid", activity.cooperationId);
			intent.putExtra("uid", activity.creator.userId);
			activity.startActivity(intent);
			activity.finish();
		} else {
			Toast.makeText(activity, R.string.FAILURE_SEND_INFO,
					Toast.LENGTH_LONG).show();
		}
		// Re-enabling also runs after a failure, so the user can retry.
		activity.saveButton.setEnabled(true);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		onSent((FeedItemInfo) result);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object[] params) {
		return sendInBackground();
	}
}
