/*
 * Opens a tapped folder in the file chooser: it clears the current check, adds a path-bar entry,
 * updates currentPath and loads the folder. Any other item only shows a toast.
 */
package com.obtanex.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseLocationFileActivity activity;

	FolderItemClickListener(ChooseLocationFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LocationFileItem fi = (LocationFileItem) parent.getItemAtPosition(position);
		// Type 0 marks a folder, and a count of 0 means it holds nothing to open.
		if (fi.type == 0 && fi.count > 0) { // 说明是文件夹
			activity.fileListView.clearChoices();
			activity.pathBar.addView(activity.createPathBar(fi.name));
			activity.currentPath = fi.path;
			activity.openDirectory(fi.path);
		} else {
			Toast.makeText(activity, "该文件夹中不存在文件", Toast.LENGTH_LONG).show();
		}
	}

}
