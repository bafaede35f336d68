/*
 * Maps the tapped dialog entry to a GetImageFileActivity request: entry 0 sends method 1, any
 * other entry sends method 2, with cropping off; the result returns to CooperationAddActivity
 * under request code 100.
 */
package com.obtanex.ui.group.cooperation;

import android.content.DialogInterface;
import android.content.Intent;

import com.obtanex.ui.GetImageFileActivity;

final class ImageSourceClickListener implements DialogInterface.OnClickListener {

	final CooperationAddActivity activity;

	ImageSourceClickListener(CooperationAddActivity activity) {
		this.activity = activity;
	}

	@Override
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
