package com.obtanex.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtanex.quameeting.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Toolbar of FilesManagerActivity, as SelectSendFileClickListener is for SelectSendFileActivity:
 * back, up one folder, multi-select on/off, remove the selected files, and (type 1) return the
 * selected files, folders expanded, as the "result" list.
 */
final class FilesClickListener implements View.OnClickListener {
	final FilesManagerActivity activity;

	FilesClickListener(FilesManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.toolbar_back_layout:
			activity.finish();
			break;
		case R.id.toolbar_uplevel_layout:
			activity.selectedFiles.clear();
			String parent = new File(activity.baseDir).getParent();
			if (parent == null) {
				Toast.makeText(activity, R.string.INFO_PATH_TOP, Toast.LENGTH_SHORT).show();
				return;
			}
			activity.loadDirectory(parent);
			activity.baseDir = parent;
			break;
		case R.id.toolbar_select_layout:
			ImageView selectImage = (ImageView) view.findViewById(R.id.select_image);
			activity.selectMode = !activity.selectMode;
			if (!activity.selectMode) {
				activity.selectedFiles.clear();
				activity.fileAdapter.clearSelection();
			}
			selectImage.setImageResource(activity.selectMode ? R.drawable.toolbar_select_focus : R.drawable.toolbar_select);
			view.setTag(activity.selectMode ? 1 : 0);
			break;
		case R.id.toolbar_remove_layout:
			if (activity.selectedFiles.size() <= 0) {
				Toast.makeText(activity, R.string.no_selected, Toast.LENGTH_SHORT).show();
			} else {
				activity.showRemoveConfirm();
			}
			break;
		case R.id.toolbar_submit_layout:
			ArrayList selected = new ArrayList();
			for (int i = 0; i < activity.fileAdapter.getCount(); i++) {
				FileItem item = (FileItem) activity.fileAdapter.getItem(i);
				if (item.selected)
					selected.add(item);
			}
			ArrayList<String> paths = FilesManagerActivity.expandSelectionOf(activity, selected);
			if (paths.isEmpty()) {
				Toast.makeText(activity, R.string.send_file_no_choose, Toast.LENGTH_SHORT).show();
				return;
			}
			activity.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
			activity.finish();
			break;
		}
	}
}
