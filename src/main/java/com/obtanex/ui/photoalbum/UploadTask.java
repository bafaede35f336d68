/*
 * Uploads the holder's selected image and text in the background behind a progress dialog, then
 * asks the user what to do next. A non-null result marks the holder as uploaded and offers to
 * continue: yes clears the image and no exits. A null result offers a retry: yes runs a new task
 * and no exits. Both exit paths broadcast the new-picture action if any upload in the holder
 * succeeded.
 */
package com.obtanex.ui.photoalbum;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.dal.model.FeedItemInfo;

import java.util.ArrayList;
import java.util.List;

	class UploadTask extends AsyncTask<Void,Void,FeedItemInfo>{
		final UploadPhotoHolder holder;
		ProgressDialog progressDialog;
		UploadTask(UploadPhotoHolder holder){
			this.holder=holder;
		}
		@Override
		protected FeedItemInfo doInBackground(Void... params) {
			return upload(params);
		}
		@Override
		protected void onPostExecute(FeedItemInfo result) {
			onUploaded(result);
		}
		@Override
		protected void onPreExecute() {
			// The dialog is created here and dismissed in onUploaded, so onPreExecute must run
			// before onUploaded for the dismiss to have a dialog.
			progressDialog=DialogUtils.createProgressDialog(holder.activity,holder.activity.getString(R.string.INFO_LOGINING));
			progressDialog.show();
			super.onPreExecute();
		}
		protected FeedItemInfo upload(Void...params){
			List<String> filenames=new ArrayList<String>();
			// The list always holds exactly one entry, the holder's current imagePath.
			filenames.add(holder.imagePath);
			return holder.userManager.photoApi.sendMessage("", holder.text, filenames);
		}
		protected void onUploaded(FeedItemInfo result){
			progressDialog.dismiss();
			if(result!=null){//创建成功
				// Once set, this flag makes either exit listener broadcast the new-picture action
				// before finishing.
				holder.uploaded=true;
				showContinueDialog();
			}else{//创建失败
				showResetDialog();
			}
		}
		private void showContinueDialog(){
			final AlertDialog.Builder builder=new AlertDialog.Builder(holder.activity);
			builder.setMessage(R.string.continue_photo_add_note);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(R.string.note);
			// Passes this task so the listeners can reach the shared holder.
			builder.setPositiveButton(R.string.yes, new ClearImageListener(this));
			builder.setNegativeButton(R.string.no, new ExitUploadListener(this));
			builder.create().show();
		}	
		private void showResetDialog(){
			final AlertDialog.Builder builder=new AlertDialog.Builder(holder.activity);
			builder.setMessage(R.string.reset_photo_add_note);
			builder.setIcon(android.R.drawable.stat_notify_error);
			builder.setTitle(R.string.note);
			builder.setPositiveButton(R.string.yes, new RetryUploadListener(this));
			builder.setNegativeButton(R.string.no, new ExitResetListener(this));
			builder.create().show();
		}
}
