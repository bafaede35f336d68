package com.obtanex.ui.invite;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.InviteRecord;
import com.obtanex.quameeting.R;
import com.obtanex.ui.FadeInImageListener;
import com.obtanex.util.CommonUtils;

import java.text.SimpleDateFormat;

/**
 * Binds invite rows. Both buttons use InviteActivity as their click listener, which finds the
 * record through the button tag.
 */
class InviteAdapter extends BaseAdapter {

	final InviteActivity activity;

	InviteAdapter(InviteActivity inviteactivity) {
		super();
		activity = inviteactivity;
	}

	@Override
	public int getCount() {
		return activity.invites == null ? 0 : activity.invites.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the record. Callers index invites themselves, as onItemClick
		// does.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// New rows are inflated and wired once. Recycled rows reuse the holder from the tag and
		// keep whatever visibility, text and image the previous row left.
		if (convertView == null) {
			holder = new ViewHolder(activity);
			convertView = activity.inflater.inflate(R.layout.invite_item, null);
			convertView.setTag(holder);

			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.content);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);

			holder.stateLayout = convertView
					.findViewById(R.id.state_btn_layout);
			holder.stateText = (TextView) convertView
					.findViewById(R.id.state_text);
			holder.acceptButton = (Button) convertView
					.findViewById(R.id.accept);
			holder.acceptButton.setOnClickListener(activity);
			holder.rejectButton = (Button) convertView
					.findViewById(R.id.reject);
			holder.rejectButton.setOnClickListener(activity);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InviteRecord inrecord = (InviteRecord) activity.invites.get(position);
		// Unread entries, with readFlag 0, show the name in red.
		if (inrecord.isRead == 0) {
			holder.nameView.setTextColor(Color.RED);
		} else {
			holder.nameView.setTextColor(Color.BLACK);
		}
		// Kinds 1 and 2 are cooperation notices. They show fixed text and no buttons, and tapping
		// the row opens the detail screen.
		if (inrecord.kind == 1) {
			if (CommonUtils.isNotEmpty(inrecord.pic)) {
				activity.imageLoader.displayImage(inrecord.pic, holder.avatarView, activity.displayOptions, new FadeInImageListener());
			} else {
				holder.avatarView .setImageResource(R.drawable.empty_pic);
			}
			holder.nameView.setText(inrecord.name);
			
	
			
			holder.contentView.setText(R.string.cooperation_topic_info);
			
			
			
			holder.stateLayout.setVisibility(View.GONE);
			holder.arrowView.setVisibility(View.INVISIBLE);

		} else if (inrecord.kind == 2) {
			if (CommonUtils.isNotEmpty(inrecord.pic)) {
				activity.imageLoader.displayImage(inrecord.pic, holder.avatarView, activity.displayOptions, new FadeInImageListener());
			} else {
				holder.avatarView .setImageResource(R.drawable.empty_pic);
			}
			holder.nameView.setText(inrecord.name);
			holder.contentView.setText(R.string.cooperation_topic_reply_info);
			holder.stateLayout.setVisibility(View.GONE);
			holder.arrowView.setVisibility(View.INVISIBLE);

		} else {
			// Comparing the sender with the current user decides whether the row shows the
			// receiver (outgoing) or the sender (incoming).
			if (inrecord.uid == activity.services.getUserId()) {
				// 自己发出的邀请
				if (CommonUtils.isNotEmpty(inrecord.touidPic )) {
					activity.imageLoader.displayImage(inrecord.touidPic , holder.avatarView, activity.displayOptions, new FadeInImageListener());
				} else {
					holder.avatarView .setImageResource(R.drawable.empty_pic);
				}
				holder.nameView.setText(inrecord.touidName);
				holder.contentView.setText(inrecord.content);
				holder.arrowView.setImageResource(R.drawable.invite_msg_out);
				// Outgoing invites never show buttons, only the status text. The tags are still
				// set on the hidden buttons.
				holder.stateLayout.setVisibility(View.GONE);
				holder.stateText.setVisibility(View.VISIBLE);
				holder.acceptButton.setTag(inrecord);
				holder.rejectButton.setTag(inrecord);

				// A state outside 0 to 2 leaves whatever status text the recycled row had.
				if (inrecord.status == 0) {
					holder.stateText.setText(R.string.inviting);
				} else if (inrecord.status == 1) {
					holder.stateText.setText(R.string.agree);
				} else if (inrecord.status == 2) {
					holder.stateText.setText(R.string.unaccept);
				}

			} else {
				if (CommonUtils.isNotEmpty(inrecord.pic) ) {
					activity.imageLoader.displayImage(inrecord.pic, holder.avatarView, activity.displayOptions, new FadeInImageListener());
				} else {
					holder.avatarView .setImageResource(R.drawable.default_user_icon);
				}
				
				holder.nameView.setText(inrecord.name);
				holder.contentView.setText(inrecord.content);
				holder.arrowView.setImageResource(R.drawable.invite_msg_in);
				holder.acceptButton.setTag(inrecord);
				holder.rejectButton.setTag(inrecord);
				// Only a pending incoming invite (status 0) shows Accept and Reject. Once answered,
				// the status text replaces the buttons.
				if (inrecord.status == 0) {
					holder.stateLayout.setVisibility(View.VISIBLE);
					holder.stateText.setVisibility(View.GONE);
				} else if (inrecord.status == 1) {
					holder.stateLayout.setVisibility(View.GONE);
					holder.stateText.setVisibility(View.VISIBLE);
					holder.stateText.setText(R.string.agree);
				} else if (inrecord.status == 2) {
					holder.stateLayout.setVisibility(View.GONE);
					holder.stateText.setVisibility(View.VISIBLE);
					holder.stateText.setText(R.string.unaccept);
				}
			}
			// Runs on every bind of an unread non-cooperation row, including rebinds while
			// scrolling.
			if (inrecord.isRead == 0) {
				DaoManager.getMessageDao().markReadById(inrecord.inviteId);
			}
		}

		// Formats as month-day and hour:minute with no year, for example "03-07 14:05".
		SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
		holder.timeView.setText(sf.format(inrecord.time));
		return convertView;
	}
}
