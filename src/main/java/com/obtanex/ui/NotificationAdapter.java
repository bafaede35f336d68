/*
 * Binds the fragment's notification list to list rows. getView inflates notification_item only for
 * a new row, caches its child views in a NotificationViewHolder, then fills title, message, time,
 * unread badge, logo and avatar according to the notification's type. The agree and refuse buttons
 * share one InviteButtonListener, which gets the row's values through view tags set only for type
 * 91. removeItem lets NotificationRemoveListener drop an entry and refresh the list.
 */
package com.obtanex.ui;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DensityUtil;
import com.obtanex.util.EmojiHelper;
import com.obtanex.util.EmotionUtil;

import java.sql.Date;

/**
 * Holds no copy of the data: every call reads host.notifications, so a reassignment appears after
 * the next notifyDataSetChanged.
 */
public class NotificationAdapter extends BaseAdapter {
	
	/**
	 * One listener serves every row's buttons and tells rows apart by the tags set in getView.
	 */
	private View.OnClickListener clickListener;
	
	final MenuFragment host;
	public NotificationAdapter(MenuFragment host)
	{
		super();
		this.host = host;
		clickListener = new InviteButtonListener(this);
	}
	
	/**
	 * Removal uses equals on the shared list and refreshes only when an item was actually removed;
	 * a null list or an absent item leaves the view untouched.
	 */
	public void removeItem(Object o)
	{
		if (host.notifications != null)
		{
			boolean res = host.notifications.remove(o);
			if (res) notifyDataSetChanged();
		}

	}
	
	@Override
	public int getCount() {
		// Throws if notifications is null; NotificationReceiver assigns it before creating the
		// adapter.
		return host.notifications.size();
	}

	@Override
	public Object getItem(int position) {
		return host.notifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift after removeItem.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		NotificationViewHolder holder;
		// Listeners are attached only when a view is inflated; recycled views keep them, and row
		// data reaches the listener through tags.
		if (convertView == null) {
			view = View.inflate(host.mainActivity, R.layout.notification_item, null);
			holder = new NotificationViewHolder(host);
			holder.avatarView = (ImageView)view.findViewById(R.id.avatar);
			holder.logoView = (ImageView)view.findViewById(R.id.logo);
			holder.titleView = (TextView)view.findViewById(R.id.title);
			holder.newMessageCountView = (TextView)view.findViewById(R.id.new_message_number);
			holder.timeView = (TextView)view.findViewById(R.id.time);
			holder.messageView = (TextView)view.findViewById(R.id.message);
			holder.inviteLayout = view.findViewById(R.id.invite_layout);
			holder.agreeButton = (Button)view.findViewById(R.id.agreen_invite);
			holder.refuseButton = (Button)view.findViewById(R.id.refuse_invite);
			view.setTag(holder);
			holder.agreeButton.setOnClickListener(clickListener);
			holder.refuseButton.setOnClickListener(clickListener);
		} else {
			view = convertView;
			holder = (NotificationViewHolder) view.getTag();
		}
		NotificationInfo item = (NotificationInfo) host.notifications.get(position);
		// Every row first hides the invite buttons and logo, because a recycled view may still
		// show them from an earlier type 91 or logo row.
		holder.inviteLayout.setVisibility(View.GONE);
		holder.logoView.setVisibility(View.GONE);
		holder.titleView.setText(item.title);
		holder.messageView.setText(item.message);
		if (CommonUtils.isNotEmpty(item.logo))
		{
			host.imageLoader.displayImage(item.logo, holder.logoView, host.logoOptions);
			holder.logoView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.logoView.setVisibility(View.GONE);
		}
		// A positive count reserves 24dp, converted to pixels, of right padding on the title and
		// shows the number; zero or less clears the padding and hides the badge.
		if (item.newMessageNumber > 0) {
			holder.titleView.setPadding(0, 0, DensityUtil.dip2px(host.mainActivity, 24.0F), 0);
			holder.titleView.requestLayout();
			holder.newMessageCountView.setVisibility(View.VISIBLE);
			holder.newMessageCountView.setText("" + item.newMessageNumber);
		} else {
			holder.titleView.setPadding(0, 0, 0, 0);
			holder.titleView.requestLayout();
			holder.newMessageCountView.setVisibility(View.GONE);
		}
		// java.sql.Date reads item.time as milliseconds since the epoch.
		Date date = new Date(item.time);
		holder.timeView.setText(host.dateFormat.format(date));
		// The type picks the avatar source and how the message text is rendered.
		switch (item.type) {
		case 92:
			host.imageLoader.displayImage(item.avatar, holder.avatarView, host.avatarOptions);
			break;
		case 95:
			EmojiHelper.setFaceText(holder.messageView, item.message, 1.0F, 0, true);
			holder.avatarView.setImageResource(R.drawable.theme_dicuess_defualt_icon);
			break;
		case 96:
			EmojiHelper.setFaceText(holder.messageView, item.message, 1.0F, 0, true);
			holder.avatarView.setImageResource(R.drawable.group_chatroom_defualt_icon);
			break;
		case 91: {
			host.imageLoader.displayImage(item.avatar, holder.avatarView, host.avatarOptions);
			// The buttons appear only for state 1.
			if (item.state == 1) {
				holder.inviteLayout.setVisibility(View.VISIBLE);
			}
			// describe must hold an integer here or parseInt throws; both buttons get it as tag_0
			// and fxId as tag_1.
			int friendId = Integer.parseInt(item.describe);
			holder.agreeButton.setTag(R.id.tag_0, friendId);
			holder.agreeButton.setTag(R.id.tag_1, item.fxId);
			holder.refuseButton.setTag(R.id.tag_0, friendId);
			holder.refuseButton.setTag(R.id.tag_1, item.fxId);
			break;
		}
		case 100:
			host.imageLoader.displayImage(item.avatar, holder.avatarView, host.avatarOptions);
			break;
		case 101:
			holder.avatarView.setImageResource(R.drawable.notification_new_friend_prompt_icon);
			break;
		case 102:
			host.imageLoader.displayImage(item.avatar, holder.avatarView, host.avatarOptions);
			// Replaces the plain title and message set above with spans for bq_ codes of one or
			// two digits.
			SpannableString sstring = EmotionUtil.getExpressionString(host.mainActivity, item.message, "bq_[0-9]{1,2}");
			SpannableString title = EmotionUtil.getExpressionString(host.mainActivity, item.title, "bq_[0-9]{1,2}");
			holder.titleView.setText(title);
			holder.messageView.setText(sstring);
			break;
		// No break: type 98 renders emoji in the message, then continues into the 97/99 branch to
		// load the avatar.
		case 98:
			EmojiHelper.setFaceText(holder.messageView, item.message, 1.0F, 0, true);
		case 97:
		case 99:
			host.imageLoader.displayImage(item.avatar, holder.avatarView, host.avatarOptions);
			break;
		}
		return view;
	}
}
