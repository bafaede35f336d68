/*
 * Builds rows for the dialog's contact list and reuses recycled row views through a
 * ContactViewHolder. Each row's two send-method buttons carry the contact object as their tag. The
 * dialog's shared click listener uses that tag to change the contact's sendMethod, and getView
 * then redraws the checked state.
 */
package com.obtanex.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

class ContactListAdapter extends BaseAdapter {

	final ConfirmSendDialog dialog;

	ContactListAdapter(ConfirmSendDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		if (dialog.contactList == null) {
			return 0;
		} else {
			return dialog.contactList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the contact; getView reads the contact from
		// dialog.contactList instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder viewHolder = null;
		contactinfo ci = (contactinfo) dialog.contactList.get(position);
		if (convertView == null) {
			viewHolder = new ContactViewHolder(this);
			convertView = dialog.layoutInflater.inflate(R.layout.confirm_send_dialog_item, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.user_icon);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.talkerButton = (RadioButton) convertView.findViewById(R.id.talker_btn);
			viewHolder.talkerButton.setOnClickListener(dialog.radioClickListener);
			viewHolder.smsButton = (RadioButton) convertView.findViewById(R.id.sms_btn);
			viewHolder.smsButton.setOnClickListener(dialog.radioClickListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactViewHolder) convertView.getTag();
		}
		// Tags are reset on every bind, because a recycled row may still point at the contact it
		// showed before.
		viewHolder.talkerButton.setTag(ci);
		viewHolder.smsButton.setTag(ci);
		// A missing head picture falls back to the default icon, which also replaces any picture
		// left in a recycled view.
		if (CommonUtils.isNotEmpty(ci.headpic)) {
			dialog.imageLoader.displayImage(ci.headpic, viewHolder.icon, dialog.displayOptions,
					new FadeInImageListener());
		} else {
			viewHolder.icon.setImageResource(R.drawable.default_user_icon);
		}
		viewHolder.nameView.setText(ci.name);
		// Any contactType other than 3 is forced to SMS: sendMethod is set to 1 on the contact
		// itself and the talker button is hidden. Only type 3 shows both buttons and follows its
		// stored sendMethod.
		if (ci.contactType != 3) { // 这种类型发送方式只能为短信
			viewHolder.smsButton.setChecked(true);
			ci.sendMethod = 1;
			viewHolder.talkerButton.setVisibility(View.INVISIBLE);
		} else if (ci.sendMethod == 0) {
			viewHolder.talkerButton.setChecked(true);
			viewHolder.talkerButton.setVisibility(View.VISIBLE);
		} else if (ci.sendMethod == 1) {
			viewHolder.smsButton.setChecked(true);
			viewHolder.talkerButton.setVisibility(View.VISIBLE);
		}
	
		return convertView;
	}

}
