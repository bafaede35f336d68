/*
 * Sends content by SMS, by talker or by mail. The SMS and talker routes check the style 0
 * preconditions, set dialogUser.type and then call activity.sendMessage. Returning false means
 * refused, with a toast.
 */
package com.obtanex.ui.dialog;

import android.widget.Toast;

import com.obtanex.common.widget.SendTargetListener;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

final class SendModeListener implements SendTargetListener {
	final NewDialogActivity activity;

	SendModeListener(NewDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean sendBySms(int type, String content, long duration) {
		// Only type 0 content can go by SMS; any other type is refused.
		if (type != 0) {
			Toast.makeText(activity, R.string.INFO_ONLY_SEND_TEXT, Toast.LENGTH_SHORT).show();
			return false;
		} else {
			if (activity.style == 0) {
				if (CommonUtils.isMobile11(activity.dialogUser.nickname) == false) {
					Toast.makeText(activity, R.string.INFO_NOT_GET_MOBILE, Toast.LENGTH_SHORT).show();
					return false;
				} else {
					// The route is recorded only after nickname passes the isMobile11 check.
					activity.dialogUser.type = 1;
				}
			}
			activity.sendMessage(type, content, duration);
			return true;
		}
	}

	@Override
	public boolean sendByTalker(int type, String content, long duration) {
		if (activity.style == 0) {
			// The type is set to 0 before the flag check, so a refused send still leaves type at
			// 0.
			activity.dialogUser.type = 0;
			if (activity.dialogUser.flag < 2) {
				Toast.makeText(activity, R.string.INFO_NOT_FIRENT, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		activity.sendMessage(type, content, duration);
		return true;
	}

	@Override
	public boolean sendByMail(int type, String content, long duration) {
		// Reports success without calling sendMessage.
		return true;
	}
}
