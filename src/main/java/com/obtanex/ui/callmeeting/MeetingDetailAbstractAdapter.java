/*
 * Binds a cursor of topic records to list rows. A header block with an image and the topic content
 * appears only where a group starts: always on the first row, and on later rows when topicFlag
 * differs from the previous row's. Every row shows the topic name. newView builds each row and
 * caches its child views in a tag holder that bindView reads.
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

class MeetingDetailAbstractAdapter extends CursorAdapter {
	final MeetingAbstractFragment fragment;
	LayoutInflater inflater;
	DisplayImageOptions imageOptions = ImageOptions.createOptions(R.drawable.qm_logo);

	public MeetingDetailAbstractAdapter(MeetingAbstractFragment mActivity,
			Context context, Cursor cursor) {
		super(context, cursor);
		this.fragment = mActivity;
		inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ItemViewHolder holder = (ItemViewHolder) view.getTag();

		TopicRecord tr = MeetingDao.meetingResourceFromCursor(cursor);

		if (cursor.getPosition() == 0) {
			holder.checkBox.setVisibility(View.GONE);
			holder.container.setVisibility(View.VISIBLE);
		} else {
			// tr was read before this move, so later lines use tr rather than the cursor, which
			// now sits one row back.
			boolean ok = cursor.moveToPrevious();
			boolean b=false;
			if(ok){
				TopicRecord tr2 = MeetingDao.meetingResourceFromCursor(cursor);
				b=(tr2.topicFlag!=tr.topicFlag);
			}
			
			// Example: flags 1, 1, 2 give a header on rows 0 and 2 only; if moving back fails, the
			// header stays hidden.
			if (b) {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.container.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
				holder.container.setVisibility(View.GONE);
			}
			
		}

		if (holder.container.getVisibility() == View.VISIBLE) {
			// The placeholder is set first, so a recycled row does not keep the previous topic's
			// picture when topicImage is empty.
			holder.avatar.setImageResource(R.drawable.qm_logo);
			if (CommonUtils.isNotEmpty(tr.topicImage)) {
				
				ImageLoader.getInstance().displayImage(tr.topicImage, holder.avatar,imageOptions,ImageOptions.getImageLoader());
			}
			holder.nameText.setText(tr.topicContent);
		}

		holder.subText.setText(tr.topicName);
	}

	@Override
	public Object getItem(int position) {
		// Reads from the fragment's cursor rather than the adapter's, and returns null when the
		// position is out of range.
		Cursor cursor = fragment.cursor;
		if (cursor.moveToPosition(position)) {
			return MeetingDao.meetingFromCursor(cursor);
		} else {
			return null;
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ItemViewHolder holder = new ItemViewHolder(this);
		View convertView = inflater.inflate(
				R.layout.meeting_detail_abstract_item, null);
		holder.checkBox = convertView.findViewById(R.id.empty_view);

		holder.container = convertView.findViewById(R.id.ll_pic);
		holder.avatar = (ImageView) convertView.findViewById(R.id.pic);
		holder.nameText = (TextView) convertView.findViewById(R.id.name);

		holder.subText = (TextView) convertView.findViewById(R.id.content);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
	}

}
