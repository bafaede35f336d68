/*
 * Binds the dialog's sendConfirmVos list to rows with an icon, a name and a talker/SMS radio pair,
 * reusing views through SendConfirmViewHolder. Each radio carries its row's SendConfirmVo as its
 * tag. The dialog's shared click listener uses that tag to update sendMethod, and the next bind
 * turns the new value into the checked state.
 */
package com.obtanex.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

class SendConfirmAdapter extends BaseAdapter {

	final ConfirmSendDialog dialog;

	SendConfirmAdapter(ConfirmSendDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		if (dialog.sendConfirmVos == null) {
			return 0;
		} else {
			return dialog.sendConfirmVos.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the item; getView fetches the item from dialog.sendConfirmVos.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SendConfirmViewHolder viewHolder = null;
		ConfirmSendDialog.SendConfirmVo sendConfirmVo = (ConfirmSendDialog.SendConfirmVo) dialog.sendConfirmVos
				.get(position);
		if (convertView == null) {
			viewHolder = new SendConfirmViewHolder(this);
			convertView = dialog.layoutInflater.inflate(R.layout.confirm_send_dialog_item, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.user_icon);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.talkerButton = (RadioButton) convertView.findViewById(R.id.talker_btn);
			viewHolder.talkerButton.setOnClickListener(dialog.radioClickListener);
			viewHolder.smsButton = (RadioButton) convertView.findViewById(R.id.sms_btn);
			viewHolder.smsButton.setOnClickListener(dialog.radioClickListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SendConfirmViewHolder) convertView.getTag();
		}
		// Re-tagged on each bind, because a recycled row would otherwise still carry its previous
		// item.
		viewHolder.talkerButton.setTag(sendConfirmVo);
		viewHolder.smsButton.setTag(sendConfirmVo);
		if (CommonUtils.isNotEmpty(sendConfirmVo.iconUrl)) {
			dialog.imageLoader.displayImage(sendConfirmVo.iconUrl, viewHolder.icon,
					dialog.displayOptions, new FadeInImageListener());
		} else {
			viewHolder.icon.setImageResource(R.drawable.default_user_icon);
		}
		viewHolder.nameView.setText(sendConfirmVo.name);
		// Items whose contactType is not 3 are set to SMS here, in the list object itself, so the
		// list returned on submit also holds SMS for them.
		if (sendConfirmVo.contactType != 3) { // 这种类型发送方式只能为短信
			sendConfirmVo.sendMethod = 1;
			viewHolder.talkerButton.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.talkerButton.setVisibility(View.VISIBLE);
		}
		// Unlike ContactListAdapter, the checked state is applied after the type rule, so a type-3
		// item still follows its stored method. A value of 0 checks talker and 1 checks SMS; any
		// other value leaves both buttons unchanged.
		if (sendConfirmVo.sendMethod == 0) {
			viewHolder.talkerButton.setChecked(true);
		} else if (sendConfirmVo.sendMethod == 1) {
			viewHolder.smsButton.setChecked(true);
		}
		return convertView;
	}

}
