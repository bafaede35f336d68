/*
 * Handles taps in the send-file browser. A directory tap clears the selection and loads that
 * directory. A file tap, if the file still exists, either toggles it as the single selected file
 * (activity type 1) or hands it to another app through an ACTION_VIEW intent (type 2).
 */
package com.obtanex.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.util.FileUtils;

import java.io.File;

final class SelectSendFileItemClickListener implements AdapterView.OnItemClickListener {

	final SelectSendFileActivity activity;

	SelectSendFileItemClickListener(SelectSendFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileItem file = (FileItem) parent.getItemAtPosition(position);
		if (file.fileType == 0) { // 说明是目录, 打开子目录
			// The selection is cleared first so paths from the old directory are not carried into
			// the new one.
			activity.selectedPaths.clear();
			activity.loadDirectory(file.filePath);
			activity.currentPath = file.filePath;
		} else { // 说明是文件
			File f = new File(file.filePath);
			if (!f.exists()) return;
			if (activity.type == 1) {
				ColorStateList blackColor = activity.getResources().getColorStateList(R.color.white);
				ColorStateList greenColor = activity.getResources().getColorStateList(R.color.green);
				TextView textView = (TextView) view.findViewById(R.id.file_name);
				if (file.selected) {
					activity.selectedPaths.remove(file.filePath);
					file.selected = false;
					view.setBackgroundColor(Color.TRANSPARENT);
					textView.setTextColor(blackColor);
				} else {
					// Type 1 allows one selection. The adapter's flags and the path set are
					// cleared before this file is added, and the tapped row is highlighted in
					// place instead of redrawing the list.
					activity.fileAdapter.clearSelection();
					activity.selectedPaths.clear();
					activity.selectedPaths.add(file.filePath);
					file.selected = true;
					view.setBackgroundColor(Color.rgb(32, 32, 32));
					textView.setTextColor(greenColor);
				}
			} else if (activity.type == 2) { // 用系统应用打开文件
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				// The MIME type from FileUtils lets the system choose an app that can view this
				// file.
				String type = FileUtils.getMimeType(f);
				Uri data = Uri.fromFile(f);
				intent.setDataAndType(data, type);
				activity.startActivity(intent);
			}
		}
	}

}
