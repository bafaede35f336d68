/*
 * Sends a like for the holder's photo in the background behind a progress dialog, then updates the
 * detail screen. A wrapper with id 1 updates the like count, rebinds the feed, rebuilds the avatar
 * row the same way DetailLoadTask does and broadcasts the new-picture action. Any other outcome
 * shows a toast with the wrapper's text or a default failure message.
 */
package com.obtanex.ui.photoalbum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obtanex.common.widget.UrlImageView;
import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.CommonUtils;
import com.obtanex.dal.model.FeedCreator;
import com.obtanex.dal.model.FeedWrapper;

import java.util.ArrayList;

class ZanTask extends AsyncTask<Void,Void,FeedWrapper>{
	ProgressDialog 	progressDialog;
	final PhotoDetailHolder holder;
	ZanTask(PhotoDetailHolder holder){
		this.holder=holder;
	}
	protected FeedWrapper sendZan(Void...params) {
		// Without a feed item no request is sent, and the task ends with the default failure
		// toast.
		if(this.holder.feedItem==null){
			return null;
		}
		FeedWrapper feedWrapper = null;
		// As in DetailLoadTask, only issuance type 0 sends a request; other types return null and
		// end with the failure toast.
		if (this.holder.issuanceType == 0) {
			feedWrapper = this.holder.userManager.photoApi.praisePhoto(this.holder.feedItem.id,this.holder.albumId);
		} else if (this.holder.issuanceType == 2) {
		}
		return feedWrapper;
	}

	protected void onZanSent(FeedWrapper result) {
		progressDialog.dismiss();
		if (result != null) {
			// Any wrapperId other than 1 counts as a failure, even when a wrapper came back.
			if (result.wrapperId == 1) {//成功
				this.holder.likeCountView.setText(""+result.feedItem.likeUsersCount);
				this.holder.bindFeed(holder, holder.feedItem, result.feedItem);
				// Old avatars are removed before the list from the result is added, so the row is
				// not duplicated.
				this.holder.imageContainer.removeAllViews();
				if(result.feedItem.likeUsers!=null){
					if(result.feedItem.likeUsers!=null&&result.feedItem.likeUsers.size()>0){
						for (FeedCreator feedItem : (ArrayList<FeedCreator>)result.feedItem.likeUsers) {
							//点赞用户头像
							if (CommonUtils.isNotEmpty(feedItem.creatorAvatar)) {
								UrlImageView img = new UrlImageView(holder.activity);
								LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(40, 40);
								params.rightMargin = 3;
								img.setLayoutParams(params);
								img.setImageURI(Uri.parse(feedItem.creatorAvatar));

								holder.imageContainer.addView(img);
							}
						}
					}
				}
				// This is the same action string the upload listeners send, so receivers
				// registered for it also run after a like.
				holder.activity.sendBroadcast(new Intent("receiver_has_new_picture"));
			} else {//失败
				// A non-empty wrapperText from the result is shown as is; otherwise the stock
				// failure string is used.
				if (CommonUtils.isNotEmpty(result.wrapperText)) {
					Toast.makeText(holder.activity, result.wrapperText,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(holder.activity, R.string.FAIL_SEND_ZAN,
							Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(holder.activity, R.string.FAIL_SEND_ZAN, Toast.LENGTH_LONG).show();
		}
	}
	protected void onPreExecute() {
		progressDialog=DialogUtils.createProgressDialog(holder.activity,holder.activity.getString(R.string.INFO_LOGINING));
		progressDialog.show();
	}
	@Override
	protected FeedWrapper doInBackground(Void... params) {
		return sendZan(params);
	}
	@Override
	protected void onPostExecute(FeedWrapper result) {
		onZanSent(result);
	}
}
