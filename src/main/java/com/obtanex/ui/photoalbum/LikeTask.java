/*
 * Background task for liking a reply. It shows a progress dialog, runs the like step off the UI
 * thread, and then either raises the like count or shows a failure toast.
 */
package com.obtanex.ui.photoalbum;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.dal.model.FeedWrapper;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;

class LikeTask extends AsyncTask<Void, Void, FeedWrapper> {
	final ReplyItemView owner;
	ProgressDialog progressDialog;
	
	LikeTask(ReplyItemView view) {
		owner = view;
	}

	protected FeedWrapper doLike(Void... params) {
		if (owner.item == null) {
		}
		
		return null;
	}

	protected void onLikeResult(FeedWrapper likeResult) {
		// Dismisses the dialog opened in onPreExecute first, whatever the result.
		progressDialog.dismiss();

		if (likeResult != null) {
			// A wrapperId of 1 is treated as success: the count is raised locally and the button
			// label is redrawn. Any other result shows the server's wrapperText, or a generic
			// failure message when that text is empty.
			if (likeResult.wrapperId == 1) {
				owner.item.likeUsersCount++;
				owner.likeButton.setText(owner.context.getString(R.string.zan_, "" + owner.item.likeUsersCount));
				owner.likeButton.postInvalidate();
			} else if (CommonUtils.isNotEmpty(likeResult.wrapperText)) {
				Toast.makeText(owner.context, likeResult.wrapperText, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(owner.context, R.string.FAIL_SEND_ZAN, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(owner.context, R.string.FAIL_SEND_ZAN, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected FeedWrapper doInBackground(Void... params) {
		return doLike(params);
	}

	@Override
	protected void onPostExecute(FeedWrapper result) {
		onLikeResult(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = DialogUtils.createProgressDialog(owner.context, owner.context.getString(R.string.INFO_LOGINING));
		progressDialog.show();
	}
}
