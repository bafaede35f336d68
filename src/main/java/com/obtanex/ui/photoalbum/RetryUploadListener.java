/*
 * Positive button of the upload failure dialog: dismisses it and starts a new UploadTask for the
 * same holder, since an AsyncTask instance can only execute once.
 */
package com.obtanex.ui.photoalbum;

import android.content.DialogInterface;

	final class RetryUploadListener implements DialogInterface.OnClickListener{
		final UploadTask task;
		RetryUploadListener(UploadTask task){
			this.task=task;
		}
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			new UploadTask(task.holder).execute();
		}

	}
