/*
 * Saves one message through the user manager's meeting service off the main thread, showing a
 * progress dialog on the menu's activity while it runs. A result of "1" counts as success, which
 * shows a toast and closes the menu popup. Any other result string is shown as the toast text.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.dal.model.MeetingMessage;
import com.obtanex.util.DialogUtils;

class SaveMessageTask extends AsyncTask<MeetingMessage, Integer, String> {
	private ProgressDialog progress;
	final MsgPopupMenu menu;

	SaveMessageTask(MsgPopupMenu menu) {
		this.menu = menu;
	}

	protected String saveMessage(MeetingMessage... messages) {
		// Only the first message is sent; calling with no messages throws
		// ArrayIndexOutOfBoundsException.
		return menu.service.meetingService.collectResource(messages[0]);
	}

	protected void onSaveResult(String result) {
		if (this.progress != null)
			this.progress.dismiss();

		if ("1".equals(result)) {
			Toast.makeText(menu.activity, "收藏成功 :)", Toast.LENGTH_SHORT).show();
			if (menu.popup != null) {
				menu.popup.dismiss();
				menu.popup = null;
			}
		} else {
			Toast.makeText(menu.activity, result, Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(MeetingMessage[] params) {
		return saveMessage(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onSaveResult(result);
	}
	
	@Override
	protected void onPreExecute() {
		if (this.progress == null) {
			this.progress = DialogUtils.createProgressDialog(this.menu.activity, "正在保存到摘要 ...");
		}

		this.progress.show();
		super.onPreExecute();
	}
	
}
