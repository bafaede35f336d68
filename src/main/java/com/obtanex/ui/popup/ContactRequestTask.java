/*
 * Sends the user's accept or reject answer to a contact request off the UI thread, with a
 * non-cancellable loading dialog shown meanwhile. On success it closes the prompt and broadcasts
 * an intent carrying an "id" extra. On failure it shows a toast and leaves the prompt open, so
 * either button can be pressed again.
 */
package com.obtanex.ui.popup;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.bll.BllManager;
import com.obtanex.quameeting.R;

class ContactRequestTask extends AsyncTask {

	private boolean accept;
	private int uid;
	private Dialog loadingDialog;

	final ContactRequestPrompt prompt;

	public ContactRequestTask(ContactRequestPrompt contactrequestprompt,
			boolean isAccept, int fid) {
		prompt = contactrequestprompt;

		accept = isAccept;
		uid = fid;
	}

	/**
	 * Runs on the background thread through doInBackground. The accept flag chooses addFriend or
	 * rejectFriendRequest for the stored uid, and that manager call's boolean becomes the result.
	 */
	protected Boolean request(Object params[]) {
		Boolean flag = false;
		if (accept) {
			flag = Boolean.valueOf(BllManager.getInstance().getFriendManager()
					.addFriend(uid));
		} else {
			flag = Boolean.valueOf(BllManager.getInstance().getFriendManager()
					.rejectFriendRequest(uid));
		}
		return flag;
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Made non-cancellable so it cannot be dismissed while the request is pending. Only
		// showResult dismisses it.
		loadingDialog = new Dialog(prompt, R.style.Translucent_NoTitle);
		loadingDialog.setContentView(R.layout.dialog_invate);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	/**
	 * Called on the UI thread from onPostExecute. The dialog is dismissed before either branch, so
	 * it never stays up after a reply.
	 */
	protected void showResult(Boolean flag) {
		super.onPostExecute(flag);
		loadingDialog.dismiss();
		if (!flag.booleanValue()) {
			Toast.makeText(prompt, "连接失败", Toast.LENGTH_SHORT).show();
		} else {
			// The broadcast is sent after finish, still using the prompt as the context.
			prompt.finish();
			Intent intent = new Intent();
			intent.setAction("com.obtanex.quameeting.corporation.broadcast.net");
			intent.putExtra("id", 61450);
			prompt.sendBroadcast(intent);
		}
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return request(params);
	}
}
