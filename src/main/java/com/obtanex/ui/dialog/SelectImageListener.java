/*
 * Opens GetImageFileActivity for the camera (method 1) or the gallery (method 2), without
 * cropping, under request code 0. In style 0, it first requires dialogUser.flag to be 2 or 3;
 * otherwise it shows a toast and opens nothing. clearOnDestroy is cleared only when the picker is
 * actually launched.
 */
package com.obtanex.ui.dialog;

import android.content.Intent;
import android.widget.Toast;

import com.obtanex.common.widget.ImageSourceListener;
import com.obtanex.quameeting.R;
import com.obtanex.ui.GetImageFileActivity;

final class SelectImageListener implements ImageSourceListener {
	final NewDialogActivity activity;

	SelectImageListener(NewDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCamera() {
		// In style 0, case 0 falls through to default only when relation is 2 or 3. Other
		// styles always open the picker.
		switch (activity.style) {
		case 0:
			// Without a break after the check, an allowed case 0 flows on into the default launch.
			if (activity.dialogUser.flag != 2 && activity.dialogUser.flag != 3) {
				Toast.makeText(activity, R.string.INFO_SEND_BAR_UNSELECT_IMAGE, Toast.LENGTH_SHORT).show();
				break;
			}
		default:
			Intent intent = new Intent(activity, GetImageFileActivity.class);
			intent.putExtra("method", 1);
			intent.putExtra("crop", false);
			activity.startActivityForResult(intent, 0);
			// Set false only on the launch path; after a refusal it keeps its value.
			activity.clearOnDestroy = false;
		}
	}

	@Override
	public void onSelectImage() {
		switch (activity.style) {
		case 0:
			if (activity.dialogUser.flag != 2 && activity.dialogUser.flag != 3) {
				Toast.makeText(activity, R.string.INFO_SEND_BAR_UNSELECT_IMAGE, Toast.LENGTH_SHORT).show();
				break;
			}
		default:
			Intent intent = new Intent(activity, GetImageFileActivity.class);
			// The only difference from onCamera is method 2 instead of 1.
			intent.putExtra("method", 2);
			intent.putExtra("crop", false);
			activity.startActivityForResult(intent, 0);
			activity.clearOnDestroy = false;
			break;
		}
	}
}
