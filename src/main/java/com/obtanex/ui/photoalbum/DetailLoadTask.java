/*
 * Loads one photo's detail off the UI thread, then rebuilds the like-avatar row and the reply list
 * on the holder. onPreExecute shows the progress bar and hides both containers; doInBackground
 * delegates to loadDetail, and onPostExecute delegates to showDetail, which restores visibility
 * and binds the feed even when the load returned null.
 */
package com.obtanex.ui.photoalbum;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.obtanex.common.widget.UrlImageView;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.dal.model.FeedCreator;
import com.obtanex.dal.model.FeedItemInfo;

import java.util.ArrayList;

class DetailLoadTask extends AsyncTask<Void,Void,FeedItemInfo>{
	final PhotoDetailHolder holder;
	DetailLoadTask(PhotoDetailHolder holder){
		this.holder=holder;
	}
	protected FeedItemInfo loadDetail(Void...params) {
		FeedItemInfo item = null;
		// Only issuance type 0 fetches anything; type 2 and every other type leave the result
		// null, which showDetail handles by skipping the rebuild and the count labels.
		if (holder.issuanceType == 0) {
			item = holder.userManager.photoApi.getPhotoDetail(holder.feedItem.id, holder.albumId);
		} else if (holder.issuanceType == 2) {
		}
		return item;
	}

	protected void showDetail(FeedItemInfo item) {
		if(item!=null){
			// Old avatars are removed first, so repeated loads do not stack a second row.
			holder.imageContainer.removeAllViews();
			if(item.likeUsers!=null){
				if(item.likeUsers!=null&&item.likeUsers.size()>0){
					for (FeedCreator feedItem : (ArrayList<FeedCreator>)item.likeUsers) {
						//点赞用户头像
						if (CommonUtils.isNotEmpty(feedItem.creatorAvatar)) {
							UrlImageView img = new UrlImageView(holder.activity);
							// Avatars are a fixed 40 by 40 with a right margin of 3; these
							// LayoutParams values are raw pixels, not density scaled.
							LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(40, 40);
							params.rightMargin = 3;
							img.setLayoutParams(params);
							img.setImageURI(Uri.parse(feedItem.creatorAvatar));

							holder.imageContainer.addView(img);
						}
					}
				}
			}
			// Each reply view recycles its images before the views are removed from the container.
			if (holder.replyContainer.getChildCount() > 0) {
				for (int i = 0; i < holder.replyContainer.getChildCount(); i++) {
					((ReplyItemView) holder.replyContainer.getChildAt(i)).recycleImages();
				}
				holder.replyContainer.removeAllViews();
			}
			if(item.replys!=null){
				if(item.replys!=null&&item.replys.size()>0){
					for (FeedItemInfo feedItem : (ArrayList<FeedItemInfo>)item.replys) {
						ReplyItemView replyItemView = new ReplyItemView(holder.activity,feedItem);
						holder.replyContainer.addView(replyItemView);
					}
				}
			}
		}
		// Runs whether or not the item loaded, so the progress bar is hidden after a failed load
		// as well.
		holder.imageContainer.setVisibility(View.VISIBLE);
		holder.replyContainer.setVisibility(View.VISIBLE);
		holder.progressBar.setVisibility(View.GONE);
		// bindFeed receives a detail item that may be null, while the count labels below are only
		// updated when the item is non-null.
		holder.bindFeed(holder, holder.feedItem, item);
		if (holder.likeCountView != null && item != null) {
			holder.likeCountView.setText("" + item.likeUsersCount);
		}
		if (holder.replyCountView != null && item != null) {
			holder.replyCountView.setText(holder.activity.getString(R.string._huifu_count,  item.replysCount));
		}
	}
	protected void onPreExecute() {
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.replyContainer.setVisibility(View.GONE);
		holder.imageContainer.setVisibility(View.GONE);
	}
	@Override
	protected FeedItemInfo doInBackground(Void... params) {
		return loadDetail(params);
	}
	@Override
	protected void onPostExecute(FeedItemInfo result) {
		showDetail(result);
	}
}
