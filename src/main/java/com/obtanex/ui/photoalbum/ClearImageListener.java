/*
 * Dialog button handler, used as the yes button of the upload task's continue dialog, that
 * dismisses the dialog and clears the holder's image path and preview.
 */
package com.obtanex.ui.photoalbum;

import android.content.DialogInterface;

	final  class ClearImageListener implements DialogInterface.OnClickListener{
		final UploadTask task;
		ClearImageListener(UploadTask task){
			this.task=task;
		}
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			task.holder.imagePath=null;
			task.holder.imageView.setImageBitmap(null);
		}

	}
