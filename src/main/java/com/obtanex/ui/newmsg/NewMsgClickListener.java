/*
 * Handles taps on the new-message screen's back, chat room, group send and add contact views by
 * changing NewMsgActivity's fields and views directly. The two send buttons act as a radio pair:
 * each gives itself the checked background and text color and gives the other the unchecked look.
 * Chat room sets sendType and sendMode to 0 and 1, and group send sets them to 1 and 2.
 */
package com.obtanex.ui.newmsg;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.obtanex.quameeting.R;

final class NewMsgClickListener implements View.OnClickListener {
	final NewMsgActivity activity;

	NewMsgClickListener(NewMsgActivity newMsgActivity) {
		this.activity = newMsgActivity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			activity.selector.setSelection((String) null);
			activity.finish();
			break;
		case R.id.chatroom:
			activity.chatRoomButton
					.setBackgroundResource(R.drawable.send_method_radio_btn_checked);
			activity.groupSendButton
					.setBackgroundResource(R.drawable.send_method_radio_btn_unchecked);
			activity.chatRoomButton.setTextColor(Color.WHITE);
			activity.groupSendButton.setTextColor(Color.BLACK);
			activity.sendType = 0;
			activity.sendMode = 1;
			// The theme row appears only when more than one contact is checked, so a one-to-one
			// chat room has none; group send always hides it.
			if (activity.checkedContacts != null
					&& activity.checkedContacts.size() > 1) {
				activity.themeParent.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.group_send:

			activity.chatRoomButton
					.setBackgroundResource(R.drawable.send_method_radio_btn_unchecked);
			activity.groupSendButton
					.setBackgroundResource(R.drawable.send_method_radio_btn_checked);
			activity.chatRoomButton.setTextColor(Color.BLACK);
			activity.groupSendButton.setTextColor(Color.WHITE);
			activity.sendType = 1;
			activity.sendMode = 2;
			activity.themeParent.setVisibility(View.GONE);
			break;
		case R.id.add_contact:
			Intent addContactIntent = new Intent(activity,
					ContactListDialog.class);
			activity.startActivityForResult(addContactIntent, 1281);
		}
	}
}
