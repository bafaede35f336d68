/*
 * Result callback for the meeting update: the result object is ignored, a success toast is shown
 * on the owner's activity and the picker dialog is dismissed.
 */
package com.obtanex.ui.callmeeting;

import android.widget.Toast;

import com.obtanex.util.ResultCallback;

final class DateTimeSaveCallback implements ResultCallback {
	final DateTimePickerFragment fragment;

	DateTimeSaveCallback(DateTimePickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object object) {
		Toast.makeText(fragment.owner.activity, "成功修改会议信息",
				Toast.LENGTH_SHORT).show();
		this.fragment.dismiss();
	}
}
