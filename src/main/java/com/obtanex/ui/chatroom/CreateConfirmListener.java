/*
 * Handles the confirm button of a MeetingSummaryCreateActivity dialog: mode 1 just closes the
 * activity, while any other mode shows a progress dialog and sends one SMS per key in sentList,
 * carrying the title text.
 */
package com.obtanex.ui.chatroom;

import android.content.DialogInterface;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;

final class CreateConfirmListener implements DialogInterface.OnClickListener {
	final MeetingSummaryCreateActivity activity;
	final int mode;

	CreateConfirmListener(MeetingSummaryCreateActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (mode != 1) {
			// The progress dialog is created once and then reused on later confirms.
			if (activity.progressDialog == null) {
				activity.progressDialog = DialogUtils.createProgressDialog(activity, activity.getString(R.string.INFO_LOGINING));
				activity.progressDialog.setCanceledOnTouchOutside(false);
			}
			activity.progressDialog.show();
			// sending must be set before the sends start, since SmsSentReceiver reads it to decide
			// whether results update the screen.
			activity.sending = true;

			String title = activity.titleInput.getText().toString();
			for (int i = 0; i < activity.sentList.size(); i++) {
				String key = (String) activity.sentList.get(i);
				activity.sendSms(key, title);
			}
		} else {
			activity.finish();
		}
	}

}
