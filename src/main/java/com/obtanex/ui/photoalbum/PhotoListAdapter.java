/*
 * Supplies one row per feed item to a list view. Each row shows the item's like and reply counts,
 * formatted into string resources, and asks the activity's image loader for the item's first
 * picture. Rows are reused through the view holder stored as the view's tag on first inflation.
 * Before a row is reused, the bitmap in the avatar's drawing cache is released. The list given to
 * setPhotos is read by position on every call, so it must hold FeedItemInfo objects, each with at
 * least one picture entry.
 */
package com.obtanex.ui.photoalbum;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.quameeting.R;

import java.util.ArrayList;
import java.util.List;

class PhotoListAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 until setPhotos supplies a list.
	 */
	private List photos = new ArrayList();
	final PhotographActivity photographActivity;

	PhotoListAdapter(PhotographActivity photographactivity) {
		photographActivity = photographactivity;
	}

	/**
	 * Swaps in the caller's list reference without telling the list view, so the caller must ask
	 * for a refresh afterwards.
	 */
	public void setPhotos(List list) {
		photos = list;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		PhotoViewHolder photoViewHolder;
		// A null view means nothing can be reused: the row is inflated, its three child views are
		// looked up once, and the holder is stored as the tag for later reuse.
		if (null == view) {

			view = View.inflate(photographActivity.context,
					R.layout.item_sample, null);

			photoViewHolder = new PhotoViewHolder(photographActivity);

			photoViewHolder.avatarView = (ImageView) view
					.findViewById(R.id.avatar);
			photoViewHolder.zanView = (TextView) view.findViewById(R.id.zan);
			photoViewHolder.replyView = (TextView) view
					.findViewById(R.id.huifu);
			view.setTag(photoViewHolder);
		} else {
			// The cache is switched on only long enough to read it, so any bitmap it holds can be
			// recycled. It is then switched off so the reused row does not keep building one.
			photoViewHolder = (PhotoViewHolder) view.getTag();
			photoViewHolder.avatarView
					.setDrawingCacheEnabled(true);

			Bitmap bitmap = photoViewHolder.avatarView
					.getDrawingCache();

			// free the bitmap cached for the recycled row
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();

			photoViewHolder.avatarView
					.setDrawingCacheEnabled(false);

		}

		FeedItemInfo feeditemInfo = (FeedItemInfo) photos.get(position);

		// Only the first picture URL is requested, and get(0) throws if pictureList is empty. The
		// callback object is passed, not the row's image view.
		photographActivity.imageLoader.loadImage((String) feeditemInfo.pictureList
				.get(0), new PhotoLoadListener(this));

		// The count is turned into text by appending it to an empty builder; for example, a
		// likeUsersCount of 12 becomes "12" and is placed into the format resource.
		photoViewHolder.zanView.setText(photographActivity.context.getString(
				R.string.zan_, (new StringBuilder()).append("")
						.append(feeditemInfo.likeUsersCount)
						.toString()));

		photoViewHolder.replyView.setText(photographActivity.context
				.getString(R.string.huifu_, (new StringBuilder()).append("")
						.append(feeditemInfo.replysCount).toString()));
		return view;
	}
}
