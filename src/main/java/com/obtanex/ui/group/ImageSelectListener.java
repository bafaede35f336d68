/*
 * Opens GetImageFileActivity for the camera or the gallery, with cropping turned off.
 */
package com.obtanex.ui.group;

import android.content.Intent;

import com.obtanex.common.widget.ImageSourceListener;
import com.obtanex.ui.GetImageFileActivity;

final class ImageSelectListener implements ImageSourceListener {
    final GroupChatroomActivity activity;

    ImageSelectListener(GroupChatroomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCamera() {
        Intent intent = new Intent(activity, GetImageFileActivity.class);
        // Method 1 selects the camera and method 2 the gallery; both use request code 0, so the
        // activity's result handler treats them the same.
        intent.putExtra("method", 1);
        intent.putExtra("crop", false);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onSelectImage() {
        Intent intent = new Intent(activity, GetImageFileActivity.class);
        intent.putExtra("method", 2);
        intent.putExtra("crop", false);
        activity.startActivityForResult(intent, 0);
    }
}
