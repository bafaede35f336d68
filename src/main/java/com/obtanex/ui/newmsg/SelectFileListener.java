/*
 * Runs when the send bar's file button is pressed. It checks the loader's current selection and
 * refuses a lone recipient whose send method is 1. Otherwise it opens the file chooser with
 * request code 3, whose result NewMsgActivity.onActivityResult turns into a send.
 */
package com.obtanex.ui.newmsg;

import android.content.Intent;
import android.widget.Toast;

import com.obtanex.common.widget.SendCompleteListener;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.ContactLoader;
import com.obtanex.ui.SelectSendFileActivity;

import java.util.List;

/**
 * 选择文件按钮被点击时被调用的组件。
 */
final class SelectFileListener implements SendCompleteListener {
	final NewMsgActivity activity;
	
	SelectFileListener(NewMsgActivity a) {
		activity = a;
	}
	
	@Override
	public void onComplete() {
		List checkedCs = ContactLoader.getInstance(activity).getSelectedContacts();
		// A null or empty selection shows the empty-recipient toast and opens nothing.
		if (checkedCs != null && checkedCs.size() > 0) {
			// Two or more recipients pass even if some are SMS-only. Only the single-contact case
			// is checked here.
			if (checkedCs.size() == 1 && ((contactinfo)checkedCs.get(0)).sendMethod == 1) {
				Toast.makeText(activity, R.string.INFO_ONLY_SEND_TEXT, Toast.LENGTH_SHORT).show();
	            return;
			}
			Intent i = new Intent();
	        i.setClass(activity, SelectSendFileActivity.class);
	        i.putExtra("type", 1);
	        activity.startActivityForResult(i, 3);
		} else {
			Toast.makeText(activity, R.string.INFO_SEND_CONTACT_ISEMPTY, Toast.LENGTH_LONG).show();
		}
	}
}
