package com.obtanex.ui;

import android.content.DialogInterface;

/**
 * Button handler that closes the dialog and nothing else.
 */
final class FilesDismissListener implements DialogInterface.OnClickListener{
	final FilesManagerActivity activity;

	FilesDismissListener(FilesManagerActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
