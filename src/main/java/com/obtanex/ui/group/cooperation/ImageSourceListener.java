/*
 * Opens GetImageFileActivity from the image-source dialog: choice 0 sends method 1 and any other
 * choice sends method 2, always with cropping off. The picked image returns to the activity's
 * onActivityResult under request code 100.
 */
package com.obtanex.ui.group.cooperation;

import android.content.DialogInterface;
import android.content.Intent;

import com.obtanex.ui.GetImageFileActivity;

final class ImageSourceListener implements DialogInterface.OnClickListener {
	final CooperationReplyActivity activity;

	ImageSourceListener(CooperationReplyActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, GetImageFileActivity.class);
		if (which == 0) {
			intent.putExtra("method", 1);
		} else {
			intent.putExtra("method", 2);
		}
		intent.putExtra("crop", false);
		activity.startActivityForResult(intent, 100);
	}
}
