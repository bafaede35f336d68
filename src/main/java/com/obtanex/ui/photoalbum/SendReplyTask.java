/*
 * Sends the composed reply in the background and applies the result on the UI thread. It reads the
 * text and at most one image path from the compose view, and for type 0 posts them to the target
 * item's id and album. On success the new reply goes to the front of the target's replies, the
 * count rises, two broadcasts go out, and the activity closes.
 */
package com.obtanex.ui.photoalbum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

class SendReplyTask extends AsyncTask<Void, Void, FeedItemInfo> {
	final ReplyPhotoView owner;
	ProgressDialog progressDialog;

	SendReplyTask(ReplyPhotoView view) {
		owner = view;
	}

	protected FeedItemInfo sendReply(Void... params) {
		FeedItemInfo item = null;
		
		String content = owner.editText.getText().toString();
		
		// The list is empty when no image was picked and holds one path otherwise.
		List<String> imageFiles = new ArrayList<String>();
		if (CommonUtils.isNotEmpty(owner.imagePath)) {
			imageFiles.add(owner.imagePath);
		}

		switch (owner.replyType) {
		case 0:
			// Without a target no request is made and null comes back, so the failure toast is
			// shown.
			if (owner.replyTarget != null) {
				item = owner.service.photoApi.sendReply(owner.replyTarget.id, owner.albumId, content, imageFiles);
			}
			break;
		case 2:
			if (owner.replyTarget == null) {
			}
			break;
		}
		
		return item;
	}

	protected void onSendResult(FeedItemInfo replyResult) {
		progressDialog.dismiss();

		if (replyResult != null) {
			Toast.makeText(owner.context, R.string.SUCCESS_SEND_INFO, Toast.LENGTH_LONG).show();
			switch (owner.replyType) {
			case 0:
				// Inserting at index 0 puts the new reply first in the target's list.
				owner.replyTarget.replys.add(0, replyResult);
				owner.replyTarget.replysCount++;
				owner.context.sendBroadcast(new Intent("receiver_has_new_picture"));
				owner.context.sendBroadcast(new Intent("receiver_has_new_reply"));
				((ReplyPhotographActivity) owner.context).finish();
				break;
			case 2:
				owner.replyTarget.replys = replyResult.replys;
				owner.replyTarget.replysCount = replyResult.replysCount;
				break;
			}
			
			// Clearing the path means a later send carries no image unless a new one is picked.
			owner.imagePath = "";
		} else {
			Toast.makeText(owner.context, R.string.FAILURE_SEND_INFO, Toast.LENGTH_LONG).show();
		}
		
		// Runs after both success and failure, and re-enables the send button that
		// ReplyToolbarClickListener disabled.
		owner.hideKeyboard();
		owner.findViewById(R.id.submit_image).setEnabled(true);
	}
	
	@Override
	protected FeedItemInfo doInBackground(Void... params) {
		return sendReply(params);
	}

	@Override
	protected void onPostExecute(FeedItemInfo result) {
		onSendResult(result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is created before the background step and dismissed first in onSendResult.
		progressDialog = DialogUtils.createProgressDialog(owner.context, owner.context
				.getString(R.string.INFO_LOGINING));
		progressDialog.show();
	}

}
