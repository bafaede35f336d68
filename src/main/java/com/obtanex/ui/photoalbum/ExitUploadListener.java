/*
 * Negative button of the continue dialog shown after a successful upload: dismisses it, clears the
 * image, broadcasts the new-picture action when the holder is marked uploaded, and finishes the
 * upload activity.
 */
package com.obtanex.ui.photoalbum;

import android.content.DialogInterface;
import android.content.Intent;

	final class ExitUploadListener implements DialogInterface.OnClickListener{
		final UploadTask task;
		ExitUploadListener(UploadTask task){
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
