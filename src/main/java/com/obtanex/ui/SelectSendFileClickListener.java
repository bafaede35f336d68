/*
 * Dispatches the file-picking screen's toolbar buttons by view id: close, go up a directory,
 * delete the selection, toggle multi-select, and submit. All of them act on state kept on
 * SelectSendFileActivity, chiefly currentPath and the selectedPaths list. Submitting in mode 1
 * returns one file path to the caller through the activity result.
 */
package com.obtanex.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtanex.quameeting.R;

import java.io.File;

final class SelectSendFileClickListener implements View.OnClickListener {
    final SelectSendFileActivity activity;

    SelectSendFileClickListener(SelectSendFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_layout:
                activity.finish();
                return;
            case R.id.toolbar_uplevel_layout:
                // The selection is cleared before the parent lookup, so pressing up at the root
                // still drops any chosen files.
                activity.selectedPaths.clear();
                String parentDirectory = new File(activity.currentPath).getParent();
                // getParent returns null for a root path such as "/", which is the only case that
                // keeps the user where they are.
                if (parentDirectory == null) {
                    Toast.makeText(activity, R.string.INFO_PATH_TOP, Toast.LENGTH_LONG).show();
                    return;
                }
                activity.loadDirectory(parentDirectory);
                activity.currentPath = parentDirectory;
                return;
            case R.id.toolbar_remove_layout:
                // With nothing selected only a toast appears. The confirmation dialog, whose
                // handler deletes files, is reached only with at least one path.
                if (activity.selectedPaths.size() <= 0) {
                    Toast.makeText(activity, R.string.no_selected, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    activity.showRemoveConfirmDialog();
                    return;
                }
            case R.id.toolbar_select_layout:
                // The view's tag must already hold an Integer. 0 means multi-select is off, and
                // any other value is treated as on.
                int tag = (Integer) view.getTag();
                ImageView selectImage = (ImageView) view.findViewById(R.id.select_image);
                if (tag == 0) {
                    selectImage.setImageResource(R.drawable.toolbar_select_focus);
                    view.setTag(1);
                    Toast.makeText(activity, R.string.multi_selected, Toast.LENGTH_LONG).show();
                    return;
                }
                // Turning multi-select off clears both the activity's list and the adapter's marks
                // so the two stay in step.
                activity.selectedPaths.clear();
                activity.fileAdapter.clearSelection();
                selectImage.setImageResource(R.drawable.toolbar_select);
                view.setTag(0);
                return;
            case R.id.toolbar_submit_layout:
                switch (activity.type) {
                    case 1:
                        // Mode 1 sends a single file: the first entry of selectedPaths, even when
                        // several were chosen.
                        if (activity.selectedPaths.size() < 1) {
                            Toast.makeText(activity.getApplicationContext(), R.string.send_file_no_choose, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        File file = new File((String) activity.selectedPaths.get(0));
                        if (file.isDirectory()) {
                            throw new RuntimeException("don't select a file folder");
                        } else if (file.length() > 3145728) {
                            // 3 MB upper limit
                            Toast.makeText(activity.getApplicationContext(), R.string.send_file_max_ten_billion, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("result", file.getAbsolutePath());
                            // The caller reads the absolute path from
                            // the "result" extra.
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                            return;
                        }
                    case 2:
                        // Mode 2 closes without setting a result here.
                        activity.finish();
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }
}
