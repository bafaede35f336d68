/*
 * Dialog button listener that closes the dialog and then, when a callback was supplied, calls it
 * with a null result.
 */
package com.obtanex.ui.callmeeting;

import android.content.DialogInterface;

import com.obtanex.util.ResultCallback;

final class DetailConfirmClickListener implements DialogInterface.OnClickListener{
	final MeetingDetailActivity activity;
	final ResultCallback callback;
	DetailConfirmClickListener(MeetingDetailActivity ctx, ResultCallback cb) { activity = ctx; callback = cb; }
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (callback != null) callback.onResult(null);
	}
}
