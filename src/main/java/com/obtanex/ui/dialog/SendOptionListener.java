package com.obtanex.ui.dialog;

import android.widget.Toast;

import com.obtanex.common.widget.ContentSender;
import com.obtanex.quameeting.R;

final class SendOptionListener implements ContentSender {
	final NewDialogActivity activity;

	SendOptionListener(NewDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean send(int type, String content, long duration) {
		// For style 0, type 1 is refused with a toast when relation is below 2. It still
		// returns true, so the send counts as handled.
		if (activity.style == 0) {
			if (type == 1 && activity.dialogUser.flag < 2) {
				Toast.makeText(activity, R.string.INFO_SEND_BAR_UNSELECT_SOUND, Toast.LENGTH_SHORT).show();
				return true;
			}
			// An accepted style 0 send switches sendMethod back to 0.
			activity.dialogUser.type = 0;
		}

		return activity.sendMessage(type, content, duration);
	}
}
