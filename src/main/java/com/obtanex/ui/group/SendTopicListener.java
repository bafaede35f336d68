/*
 * Send action wired as a CancelListener that shows a toast when both the editor text and the image
 * path are empty, and otherwise starts a SendTopicTask. It leaves the task's submit view null, so
 * no button is re-enabled on failure.
 */
package com.obtanex.ui.group;

import android.widget.Toast;

import com.obtanex.common.widget.CancelListener;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

final class SendTopicListener implements CancelListener {

	final OrgTopicAddActivity activity;

	SendTopicListener(OrgTopicAddActivity activity) {
		this.activity = activity;
	}
	
	public void onCancel() {
		if (CommonUtils.isEmpty(activity.contentEdit.getText().toString())
				&& CommonUtils.isEmpty(activity.imagePath)) {
			Toast.makeText(activity, R.string.INFO_SEND_CONTENT_ISEMPTY, Toast.LENGTH_LONG).show();
		} else {
			new SendTopicTask(activity).execute();
		}
	}

}
