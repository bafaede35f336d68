/*
 * Caches the views of one confirm_send_dialog_item row, so ChatroomAlterContactAdapter can rebind
 * a recycled row without repeating findViewById. The adapter stores it as the row's tag.
 */
package com.obtanex.ui.chatroom;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class ChatroomAlterContactViewHolder {
		public CheckedTextView checkedText;
		public ImageView icon;
		public TextView name;
		public RadioButton talkerButton;
		public RadioButton smsButton;
		
		final ChatroomAlterContactAdapter adapter;
		
		ChatroomAlterContactViewHolder(ChatroomAlterContactAdapter adapter) {
			this.adapter = adapter;
		}
	}
