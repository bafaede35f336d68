/*
 * Moves the file chooser up one directory, or finishes the activity when it is already at the root
 * path.
 */
package com.obtanex.ui;

import android.view.View;

import java.io.File;

final class UpDirectoryClickListener implements View.OnClickListener {

	final ChooseLocationFileActivity activity;

	UpDirectoryClickListener(ChooseLocationFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		File currentDir = new File(activity.currentPath);

		if (activity.rootPath.equals(activity.currentPath)) {
			activity.finish();
		} else {
			// The last path-bar entry is removed to match the step up. restoreDirectory receives
			// the old path before currentPath changes.
			String upDir = currentDir.getParent();
			activity.fileListView.clearChoices();
			activity.pathBar.removeViewAt(activity.pathBar.getChildCount() - 1);
			activity.restoreDirectory(activity.currentPath, upDir);
			activity.currentPath = upDir;
		}
	}

}
