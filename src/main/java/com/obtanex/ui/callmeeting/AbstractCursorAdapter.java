/*
 * Binds rows of a topic cursor into list items, putting a header with a picture and a name above
 * each run of consecutive rows that share a topic flag. newView inflates the item layout once and
 * stores its subviews in an AbstractItemHolder kept as the view's tag. bindView reads that holder
 * back and compares the current row with the previous one to decide whether the header shows.
 * getItem reads from the owning fragment's cursor field, which is the cursor the fragment passes
 * in here.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.dao.MeetingDao;
import com.obtanex.dal.model.TopicRecord;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

class AbstractCursorAdapter extends CursorAdapter {
	LayoutInflater inflater;
	final MeetingHomeAbstractFragment fragment;
	/**
	 * Built once per adapter with the logo drawable and reused for every header image load.
	 */
	DisplayImageOptions displayOptions = ImageOptions.createOptions(R.drawable.qm_logo);
	
	public AbstractCursorAdapter(MeetingHomeAbstractFragment fragment, Context context, Cursor c) {
		super(context, c);
		this.fragment = fragment;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		inflater = (LayoutInflater) context.getSystemService("layout_inflater");
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		AbstractItemHolder holder = (AbstractItemHolder) view.getTag();
		boolean showFlag = false;
		TopicRecord topic = MeetingDao.meetingResourceFromCursor(cursor);
		// The first row always starts a group, so its header shows without the spacer above it.
		if(cursor.getPosition() == 0) {
			holder.emptyView.setVisibility(View.GONE);
			holder.picLayout.setVisibility(View.VISIBLE);
		} else {
			// Show the header only when the topic differs from the previous row
			if(cursor.moveToPrevious()) {
				// The current row's topic was already read above, so moving the cursor back here
				// does not change which record is bound; for example, with flags 3, 3, 5, row 1
				// hides its header and row 2 shows it with the spacer.
				TopicRecord previous = MeetingDao.meetingResourceFromCursor(cursor);
				showFlag = previous.topicFlag != topic.topicFlag;
			}
			if(showFlag) {
				holder.emptyView.setVisibility(View.VISIBLE);
				holder.picLayout.setVisibility(View.VISIBLE);
			} else {
				holder.emptyView.setVisibility(View.GONE);
				holder.picLayout.setVisibility(View.GONE);
			}
		}
		// Picture and name are filled only when the header is visible, as decided just above.
		if (holder.picLayout.getVisibility() == View.VISIBLE) {
			// Resets a recycled view to the logo first, so an item without an image or still
			// loading never shows the previous row's picture.
			holder.picView.setImageResource(R.drawable.qm_logo);
			if (CommonUtils.isNotEmpty(topic.topicImage)) {
				ImageLoader.getInstance().displayImage(topic.topicImage, holder.picView, displayOptions, ImageOptions.getImageLoader());
			}
			holder.nameText.setText(topic.topicContent);
		}
		holder.contentText.setText(topic.topicName);
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the position is outside the cursor's rows.
		if (fragment.cursor.moveToPosition(position)) {
			return MeetingDao.meetingFromCursor(fragment.cursor);
		} else {
			return null;
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		AbstractItemHolder holder = new AbstractItemHolder(this);
		View view = inflater.inflate(R.layout.meeting_detail_abstract_item, null);
		holder.emptyView = view.findViewById(R.id.empty_view);
		holder.picLayout = view.findViewById(R.id.ll_pic);
		holder.picView = (ImageView) view.findViewById(R.id.pic);
		holder.nameText = (TextView) view.findViewById(R.id.name);
		holder.contentText = (TextView) view.findViewById(R.id.content);
		view.setTag(holder);
		return view;
	}
	@Override
	protected void onContentChanged() {
		super.onContentChanged();
	}
}
