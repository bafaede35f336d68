/*
 * Sends a like for one feed in the background while a progress dialog shows, then applies the
 * server's answer. On success, the returned like and reply data are copied into the same
 * FeedItemInfo the list holds. Because the object is not replaced, notifyDataSetChanged is enough
 * to redraw the row.
 */
package com.obtanex.ui.group.cooperation;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.dal.model.FeedWrapper;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;

class PraiseTask extends AsyncTask {

	ProgressDialog progressDialog;
	final CooperationListAdapter adapter;
	FeedItemInfo feed;

	PraiseTask(final CooperationListAdapter adapter) {
		this.adapter = adapter;
	}

	private void copyPraiseFields(final FeedItemInfo item, final FeedItemInfo src) {
		item.likeUsers = src.likeUsers;
		item.likeUsersCount = src.likeUsersCount;
		item.replysCount = src.replysCount;
		item.replys = src.replys;
	}

	protected FeedWrapper praiseInBackground(FeedItemInfo... params) {
		FeedWrapper wrapper = null;
		if (params[0] != null) {
			// The feed is kept so that onPraised can update it after the request.
			feed = params[0];
			wrapper = adapter.service.feedApi
					.praiseFeed(feed.id);
		}

		return wrapper;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = DialogUtils.createProgressDialog(adapter.activity,
				adapter.activity.getString(R.string.INFO_LOGINING));
		progressDialog.show();
	}

	protected void onPraised(FeedWrapper feedWrapper) {
		progressDialog.dismiss();
		if (feedWrapper != null) {
			// A wrapperId of 1 copies the returned counts. Any other value shows the server text,
			// or a generic failure message when that text is empty.
			if (feedWrapper.wrapperId == 1) {
				copyPraiseFields(feed, feedWrapper.feedItem);
			} else {
				if (CommonUtils.isNotEmpty(feedWrapper.wrapperText)) {
					Toast.makeText(adapter.activity, feedWrapper.wrapperText,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(adapter.activity, R.string.FAIL_SEND_ZAN,
							Toast.LENGTH_LONG).show();
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			// A null wrapper, such as when no feed was passed, gives the failure toast and no
			// redraw.
			Toast.makeText(adapter.activity, R.string.FAIL_SEND_ZAN,
					Toast.LENGTH_LONG).show();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		onPraised((FeedWrapper) result);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object[] params) {
		return praiseInBackground((FeedItemInfo[]) params);
	}
}
