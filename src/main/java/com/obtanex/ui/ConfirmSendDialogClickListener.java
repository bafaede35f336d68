/*
 * One listener serves every clickable control of the send-confirmation dialog and dispatches on
 * the view id. The two mode buttons act as a radio pair that sets the dialog's sendType and swaps
 * which input layout is shown. Submit packs sendType, the theme name and, in dialog mode 2, the
 * confirm list into a result Intent. The per-row SMS and talker buttons write a send method into
 * the object stored in the button's tag.
 */
package com.obtanex.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obtanex.dal.model.aduserinfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

final class ConfirmSendDialogClickListener implements View.OnClickListener {

	final ConfirmSendDialog dialog;

	ConfirmSendDialogClickListener(ConfirmSendDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chatroom:
			dialog.chatroomButton.setBackgroundResource(R.drawable.send_method_radio_btn_checked);
			dialog.groupSendButton
					.setBackgroundResource(R.drawable.send_method_radio_btn_unchecked);
			dialog.chatroomButton.setTextColor(Color.WHITE);
			dialog.groupSendButton.setTextColor(Color.BLACK);
			// Submit reads sendType 0 as the mode that must carry a theme name.
			dialog.sendType = 0;
			dialog.themeNameLayout.setVisibility(View.VISIBLE);
			dialog.memberLayout.setVisibility(View.GONE);
			break;
		case R.id.group_send:
			dialog.chatroomButton
					.setBackgroundResource(R.drawable.send_method_radio_btn_unchecked);
			dialog.groupSendButton.setBackgroundResource(R.drawable.send_method_radio_btn_checked);
			dialog.chatroomButton.setTextColor(Color.BLACK);
			dialog.groupSendButton.setTextColor(Color.WHITE);
			dialog.sendType = 1;
			dialog.themeNameLayout.setVisibility(View.GONE);
			dialog.memberLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.submit_btn:
			Bundle bundle = new Bundle();
			bundle.putInt("group_type", dialog.sendType);
			// Only mode 0 needs a theme name. An empty one shows a prompt and returns early, which
			// leaves the dialog open with no result set.
			if (dialog.sendType == 0) {
				String themeName = dialog.themeNameEdit.getText().toString();
				String note = dialog.noteEdit.getText().toString();
				if (CommonUtils.isEmpty(themeName)) {
					Toast.makeText(dialog, R.string.theme_name_empty_prompt, Toast.LENGTH_SHORT)
							.show();
					return;
				}
				bundle.putString("theme_name", dialog.themeNameEdit.getText().toString());
			}
			// The Parcelable list is attached only when the dialog was opened in mode 2.
			if (dialog.dialogMode == 2) {
				bundle.putParcelableArrayList("data_key", dialog.sendConfirmVos);
			}
			Intent data = new Intent();
			data.putExtras(bundle);
			dialog.setResult(Activity.RESULT_OK, data);
			dialog.finish();
			break;
		case R.id.cancel_btn:
			dialog.finish();
			break;
		case R.id.sms_btn:
			// The tag is the row's data object, set by whichever adapter built the row, so the
			// type check reaches the right model. sendMethod 1 selects SMS and 0 selects the
			// talker button.
			if (v.getTag() instanceof contactinfo) {
				contactinfo ci = (contactinfo) v.getTag();
				ci.sendMethod = 1;
			} else if (v.getTag() instanceof aduserinfo) {
				aduserinfo ui = (aduserinfo) v.getTag();
				ui.sendMethod = 1;
			} else if (v.getTag() instanceof ConfirmSendDialog.SendConfirmVo) {
				ConfirmSendDialog.SendConfirmVo sc = (ConfirmSendDialog.SendConfirmVo) v.getTag();
				sc.sendMethod = 1;
			}
			// Redraws the rows so the radio states follow the new sendMethod.
			dialog.userListAdapter.notifyDataSetChanged();
			break;
		case R.id.talker_btn:
			if (v.getTag() instanceof contactinfo) {
				contactinfo ci = (contactinfo) v.getTag();
				ci.sendMethod = 0;
			} else if (v.getTag() instanceof aduserinfo) {
				aduserinfo ui = (aduserinfo) v.getTag();
				ui.sendMethod = 0;
			} else if (v.getTag() instanceof ConfirmSendDialog.SendConfirmVo) {
				ConfirmSendDialog.SendConfirmVo sc = (ConfirmSendDialog.SendConfirmVo) v.getTag();
				sc.sendMethod = 0;
			}
			dialog.userListAdapter.notifyDataSetChanged();
			break;
		}
	}

}
