/*
 * Acts on the choice made in the send-image menu. Entry 0 opens the camera through the activity.
 * Entry 1 opens a chooser for any image type with request code 3, so the picked image returns to
 * the activity's onActivityResult under that code. Other entries do nothing.
 */
package com.obtanex.ui;

import android.content.Intent;

import com.obtanex.util.MenuCallback;

final class SendImageChoiceListener implements MenuCallback {
    final SendImageClickListener parent;

    SendImageChoiceListener(SendImageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(int index) {
        switch (index) {
            case 0:
                parent.activity.openCamera();
                break;
            case 1:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                parent.activity.startActivityForResult(Intent.createChooser(intent,
                        "请选择上传的图片"), 3);
                break;
        }
    }
}
