/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package com.obtanex.ui.callmeeting;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener{
	final MeetingDetailActivity activity;
	DismissClickListener(MeetingDetailActivity ctx) { activity = ctx; }
	public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
}
