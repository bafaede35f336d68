/*
 * Supplies the rows of ThemeDiscussFragment's topic list. It reads fragment.chatRooms directly
 * instead of keeping a copy, so the fragment must call notifyDataSetChanged after changing that
 * list. Each row shows the topic image through the shared universal ImageLoader, the trimmed
 * title, an unread badge, and the group name in brackets or a default label. Rows are recycled
 * through a ChatroomItemHolder kept as the view tag, so each getView call sets every view's state
 * again.
 */
package com.obtanex.ui.chatroom;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;

class ChatroomAdapter extends BaseAdapter {
	private DisplayImageOptions displayOptions = ImageOptions
			.createOptionsWithListener(R.drawable.set_default_avatar,
					new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());

	/**
	 * Computed once when the adapter is built and used only as a prefix test on image paths.
	 */
	private String externalPath = Environment.getExternalStorageDirectory()
			.toString();

	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	final ThemeDiscussFragment fragment;


	SimpleDateFormat dateFormat = new SimpleDateFormat("M-dd HH:mm");

	ChatroomAdapter(ThemeDiscussFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * A null list gives an empty list view. getItem and getView assume the list is non-null
	 * whenever they are called.
	 */
	public int getCount() {
		return fragment.chatRooms == null ? 0 : fragment.chatRooms.size();
	}

	public Object getItem(int position) {
		return fragment.chatRooms.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ChatroomItemHolder holder;
		// Views are inflated and looked up only for a new row; recycled rows reuse the holder from
		// the tag.
		if (convertView == null) {
			convertView = fragment.inflater.inflate(
					R.layout.chatroom_item_new, null);
			holder = new ChatroomItemHolder(fragment);
			
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.icon));
			holder.newMessageIcon = ((ImageView) convertView
					.findViewById(R.id.new_message_prompt_icon));
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.title));
			holder.groupNameView = ((TextView) convertView
					.findViewById(R.id.group_name));
			holder.newMsgNumberView = ((TextView) convertView
					.findViewById(R.id.new_msg_number_prompt));
			convertView.setTag(holder);
		} else {
			holder = (ChatroomItemHolder) convertView.getTag();
		}

		topicinfo topic = (topicinfo) fragment.chatRooms
				.get(position);

		String iconStr = topic.imagePath;
		// images stored on external storage are loaded through a file:// URI
		String iconUri = CommonUtils.isNotEmpty(iconStr)
				&& iconStr.startsWith(this.externalPath) ? "file://"
				+ topic.imagePath : iconStr;

		this.imageLoader.displayImage(iconUri, holder.icon,
				this.displayOptions);

		// The title must be non-null, since trim is called on it directly.
		holder.titleView.setText(topic.title.trim());

		// An unread topic counts as one message plus its newReCount, and negative counts are
		// ignored. isRead 0 with newReCount 3 shows 4; isRead 1 with 0 hides the badge.
		int newMsgCount = topic.isRead != 0 ? 0 : 1;
		if (topic.newReCount > 0) {
			newMsgCount += topic.newReCount;
		}

		// The icon and the number are shown or hidden together, so a recycled row never keeps a
		// stale badge.
		if (newMsgCount > 0) {
			holder.newMessageIcon
					.setVisibility(View.VISIBLE);
			holder.newMsgNumberView.setText(fragment.getString(
					R.string.theme_new_msg_number_prompt,
					new Object[] { Integer.valueOf(newMsgCount) }));

			holder.newMsgNumberView
					.setVisibility(View.VISIBLE);
		} else {
			holder.newMessageIcon
					.setVisibility(View.GONE);
			holder.newMsgNumberView.setVisibility(View.GONE);
		}

		// For example, a group name of Sales shows as [Sales]. Without one, the default label is
		// set, so a recycled row never keeps the previous topic's group.
		if (CommonUtils.isNotEmpty(topic.groupName)) {
			holder.groupNameView.setText('['
					+ topic.groupName + ']');
		} else {
			holder.groupNameView
					.setText(fragment.getString(R.string.theme_defalut_grup_name));
		}
		 
		return convertView;
	}
}
