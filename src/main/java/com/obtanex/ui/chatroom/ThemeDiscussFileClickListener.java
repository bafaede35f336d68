/*
 * Handles clicks in the file attachment area of the add-content fragment. Choose opens
 * ChooseLocationFileActivity for a result under request code 1283, but only while external storage
 * is mounted; otherwise a no-sdcard toast is shown. Delete resets the file preview, hides the
 * delete button, unselects the file tab and reports event 0 through the fragment callback.
 */
package com.obtanex.ui.chatroom;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.ui.ChooseLocationFileActivity;

final class ThemeDiscussFileClickListener implements View.OnClickListener {
    final ThemeDiscussAddContentFragment fragment;

    ThemeDiscussFileClickListener(ThemeDiscussAddContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 选择文件
            case R.id.file_choose: {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(fragment.hostActivity, ChooseLocationFileActivity.class);
                    // Started from the fragment rather than the host activity, so the result comes
                    // back to the fragment's onActivityResult with code 1283.
                    fragment.startActivityForResult(intent, 1283);
                } else {
                    Toast.makeText(fragment.hostActivity, R.string.no_sdcard,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // 删除文件
            case R.id.delete_file: {
                fragment.fileAvatarView.setImageResource(R.drawable.theme_create_picture_no_choose);
                fragment.deleteFileBtn.setVisibility(View.GONE);
                fragment.fileBtn.setSelected(false);
                // lastCheckedType 0 is also what the picture and voice delete paths set, so all
                // three leave the fragment with no attachment type chosen.
                fragment.lastCheckedType = 0;
                fragment.callback.onEvent(0, null);
                break;
            }
        }
    }
}
