/*
 * Turns clicks in the notice-contact picker into actions on the shared SelectNoticeContact
 * activity, identified by view id. Submit gathers the checked items of both lists into one result
 * Intent and closes the screen, and cancel closes it with no result. The two tab buttons swap
 * their background and text colours, point the single adapter at another list and clear the
 * ListView's choices. The talker and SMS buttons write a send method onto the model held in the
 * clicked view's tag and redraw the list.
 */
package com.obtanex.ui.group.cooperation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.obtanex.dal.model.aduserinfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;

import java.util.ArrayList;
import java.util.List;

final class ContactButtonListener implements View.OnClickListener {
	final SelectNoticeContact contactActivity;

	ContactButtonListener(SelectNoticeContact contactActivity) {
		this.contactActivity = contactActivity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			// No setResult call is made here, so the caller receives Android's default
			// RESULT_CANCELED.
			contactActivity.finish();
			break;
		case R.id.submit_btn: {
			// Role items are read before contact items, so ids and names stay in the same order.
			// Checked Ann (4) and Bob (9) give ids [4, 9] and names "@Ann@Bob". With nothing
			// checked, an empty list and an empty string are still returned with RESULT_OK.
			StringBuilder name = new StringBuilder();
			ArrayList<Integer> ids = new ArrayList();
			for (ContactItem item : (List<ContactItem>) contactActivity.roleUserItems) {
				if (item.checked) {
					ids.add(item.id);
					name.append("@" + item.name);
				}
			}
			for (ContactItem item : (List<ContactItem>) contactActivity.contactItems) {
				if (item.checked) {
					ids.add(item.id);
					name.append("@" + item.name);
				}
			}
			Intent intent = new Intent();
			intent.putIntegerArrayListExtra("contact_ids", ids);
			intent.putExtra("names", name.toString());
			contactActivity.setResult(Activity.RESULT_OK, intent);
			contactActivity.finish();
		}
			break;
		case R.id.contact_list_btn:// 名片选择
			contactActivity.roleUserButton
					.setBackgroundResource(R.drawable.send_method_radio_btn_unchecked);
			contactActivity.contactPickerButton
					.setBackgroundResource(R.drawable.send_method_radio_btn_checked);
			contactActivity.roleUserButton.setTextColor(Color.BLACK);
			contactActivity.contactPickerButton.setTextColor(Color.WHITE);
			contactActivity.contactAdapter
					.setItems(contactActivity.roleUserItems);
			contactActivity.contactAdapter.notifyDataSetChanged();
			// clearChoices resets only the ListView's own check marks; the checked flags on the
			// items remain, so selections made under either tab are all submitted.
			contactActivity.listView.clearChoices();
			break;
		case R.id.roleuser_list_btn:// 角色选择
			contactActivity.roleUserButton
					.setBackgroundResource(R.drawable.send_method_radio_btn_checked);
			contactActivity.contactPickerButton
					.setBackgroundResource(R.drawable.send_method_radio_btn_unchecked);
			contactActivity.roleUserButton.setTextColor(Color.WHITE);
			contactActivity.contactPickerButton.setTextColor(Color.BLACK);
			contactActivity.contactAdapter
					.setItems(contactActivity.contactItems);
			contactActivity.contactAdapter.notifyDataSetChanged();
			contactActivity.listView.clearChoices();
			break;
		case R.id.talker_btn: {
			// The tag holds the row's model object; sendMethod 0 is stored here and 1 by the SMS
			// button. A tag of any other type changes nothing, but the list is still refreshed.
			if (v.getTag() instanceof contactinfo) {
				((contactinfo) v.getTag()).sendMethod = 0;
			} else if (v.getTag() instanceof aduserinfo) {
				((aduserinfo) v.getTag()).sendMethod = 0;
			}
			contactActivity.contactAdapter.notifyDataSetChanged();
		}
			break;
		case R.id.sms_btn: {
			if (v.getTag() instanceof contactinfo) {
				((contactinfo) v.getTag()).sendMethod = 1;
			} else if (v.getTag() instanceof aduserinfo) {
				((aduserinfo) v.getTag()).sendMethod = 1;
			}
			contactActivity.contactAdapter.notifyDataSetChanged();
		}
			break;
		}
	}
}
