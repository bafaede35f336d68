package com.obtanex.ui;

import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;

final class DeleteFilesListener implements DialogInterface.OnClickListener{
	final FilesManagerActivity activity;

	DeleteFilesListener(FilesManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Deletes each selected path that still exists, then reloads baseDir so removed entries leave
	 * the grid.
	 */
	public void onClick(DialogInterface dialog, int which) {
		for(String file_path:(ArrayList<String>)this.activity.selectedFiles){
			File file = new File(file_path);
			if(file.exists()){
				file.delete();
			}
		}
		dialog.dismiss();
		activity.loadDirectory(activity.baseDir);
	}
}
