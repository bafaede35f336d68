/*
 * Confirm handler for the remove dialog. It deletes each selected path that still exists on disk,
 * closes the dialog, then reloads the current directory so the listing reflects the deletions.
 */
package com.obtanex.ui;

import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;

final class DeleteFilesConfirmListener implements DialogInterface.OnClickListener {
    final SelectSendFileActivity activity;

    DeleteFilesConfirmListener(SelectSendFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (String path : (ArrayList<String>) activity.selectedPaths) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
        dialog.dismiss();
        activity.loadDirectory(activity.currentPath);
    }
}
