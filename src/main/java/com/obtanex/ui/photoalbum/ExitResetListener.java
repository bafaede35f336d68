/*
 * Negative button of the upload failure dialog: dismisses it, clears the chosen image, broadcasts
 * the new-picture action if an earlier upload in this holder succeeded, then finishes the upload
 * activity.
 */
package com.obtanex.ui.photoalbum;

import android.content.DialogInterface;
import android.content.Intent;

	final class ExitResetListener implements DialogInterface.OnClickListener{
		final UploadTask task;
		ExitResetListener(UploadTask task){
			this.task=task;
		}
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			task.holder.imagePath=null;
			task.holder.imageView.setImageBitmap(null);
			if(task.holder.uploaded){
				task.holder.activity.sendBroadcast(new Intent("receiver_has_new_picture"));
			}
			((UploadPhotographActivity)task.holder.activity).finish();
		}

	}
