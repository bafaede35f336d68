/*
 * Binds dialog.userList entries to rows with an icon, a name and a talker/SMS radio pair, reusing
 * views through UserViewHolder. The radios carry the user as their tag so the shared click
 * listener can change sendMethod. The listener's redraw of this adapter then checks the matching
 * button.
 */
package com.obtanex.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obtanex.dal.model.aduserinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

class UserListAdapter extends BaseAdapter {

	final ConfirmSendDialog dialog;

	UserListAdapter(ConfirmSendDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		if (dialog.userList == null) {
			return 0;
		} else {
			return dialog.userList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the user; getView reads the user from dialog.userList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserViewHolder viewHolder = null;
		aduserinfo ui = (aduserinfo) dialog.userList.get(position);
		if (convertView == null) {
			viewHolder = new UserViewHolder(this);
			convertView = dialog.layoutInflater.inflate(R.layout.confirm_send_dialog_item, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.user_icon);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.talkerButton = (RadioButton) convertView.findViewById(R.id.talker_btn);
			viewHolder.talkerButton.setOnClickListener(dialog.radioClickListener);
			viewHolder.smsButton = (RadioButton) convertView.findViewById(R.id.sms_btn);
			viewHolder.smsButton.setOnClickListener(dialog.radioClickListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (UserViewHolder) convertView.getTag();
		}
		// Re-tagged on each bind, because a recycled row may still point at another user.
		viewHolder.talkerButton.setTag(ui);
		viewHolder.smsButton.setTag(ui);
		// An empty head picture uses the default icon, which also overwrites any picture left from
		// a recycled row.
		if (CommonUtils.isNotEmpty(ui.headPic)) {
			dialog.imageLoader.displayImage(ui.headPic, viewHolder.icon, dialog.displayOptions,
					new FadeInImageListener());
		} else {
			viewHolder.icon.setImageResource(R.drawable.default_user_icon);
		}
		viewHolder.nameView.setText(ui.name);
		// Unlike the other two adapters, there is no contact-type rule here. A value of 0 checks
		// talker and 1 checks SMS; any other value leaves the recycled buttons unchanged.
		if (ui.sendMethod == 0) {
			viewHolder.talkerButton.setChecked(true);
		} else if (ui.sendMethod == 1) {
			viewHolder.smsButton.setChecked(true);
		}
		return convertView;
	}

}
