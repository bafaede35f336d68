/*
 * Handles the image-source dialog: item 0 opens GetImageFileActivity with method 1, any other
 * index with method 2, both asking for a crop and using request code 1, which
 * CustomerActivity.onActivityResult reads back as "image_path".
 */
package com.obtanex.ui.customer;

import android.content.DialogInterface;
import android.content.Intent;

import com.obtanex.ui.GetImageFileActivity;

final class ImageSourceListener implements DialogInterface.OnClickListener {
	final CustomerActivity activity;

	ImageSourceListener(CustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0){
			Intent intent = new Intent(activity, GetImageFileActivity.class);
			intent.putExtra("method", 1);
			intent.putExtra("crop", true);
			activity.startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(activity, GetImageFileActivity.class);
			intent.putExtra("method", 2);
			intent.putExtra("crop", true);
			activity.startActivityForResult(intent, 1);
		}
	}
}
