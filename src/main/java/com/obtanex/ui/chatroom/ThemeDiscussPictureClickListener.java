/*
 * Handles clicks in the picture attachment area. The camera and gallery buttons both open
 * GetImageFileActivity for result code 1282 with cropping off, and differ only in the method extra
 * (1 or 2). Delete clears the stored picture path and the preview. Tapping the preview opens the
 * stored file in an external image viewer, but only while a path is stored.
 */
package com.obtanex.ui.chatroom;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obtanex.quameeting.R;
import com.obtanex.ui.GetImageFileActivity;
import com.obtanex.util.CommonUtils;

import java.io.File;

final class ThemeDiscussPictureClickListener implements View.OnClickListener {
    final ThemeDiscussAddContentFragment fragment;

    ThemeDiscussPictureClickListener(ThemeDiscussAddContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
       
        switch (v.getId()) {
            //拍照
            case R.id.camera_btn: {
                Intent intent = new Intent(fragment.hostActivity, GetImageFileActivity.class);
                intent.putExtra("method", 1);
                intent.putExtra("crop", false);
                fragment.startActivityForResult(intent, 1282);
                break;
            }
            //相册选择图片
            case R.id.photo_btn: {
                Intent intent = new Intent(fragment.hostActivity, GetImageFileActivity.class);
                intent.putExtra("method", 2);
                intent.putExtra("crop", false);
                fragment.startActivityForResult(intent, 1282);
                break;
            }
            //删除图片
            case R.id.delete_picture: {
                // Clearing pictureUrl matters because the preview tap below only launches a viewer
                // while the path is non-empty.
                fragment.lastCheckedType = 0;
                fragment.callback.onEvent(0, null);
                fragment.pictureUrl = null;
                fragment.deletePictureBtn.setVisibility(View.GONE);
                fragment.pictureBtn.setSelected(false);
                fragment.pictureView.setImageResource(R.drawable.theme_create_picture_no_choose);
                break;
            }
            case R.id.picture:{
                if (CommonUtils.isNotEmpty(fragment.pictureUrl)){
                    // The stored path is treated as a local file and wrapped as a file Uri with a
                    // generic image MIME type, so any image viewer can accept it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(fragment.pictureUrl)), "image/*");
                    fragment.hostActivity.startActivity(intent);
                }
                break;
            }
        }
    }
}
