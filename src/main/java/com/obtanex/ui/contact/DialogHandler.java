package com.obtanex.ui.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Stands in for the dialog's own button handler: it runs the button's listener but leaves the
 * dialog open, so that the listeners decide when it closes (for example after checking input).
 */
final class DialogHandler extends Handler {
	final SmsInviteManager manager;
	final AlertDialog dialog;

	DialogHandler(SmsInviteManager manager, AlertDialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DialogInterface.BUTTON_POSITIVE:
		case DialogInterface.BUTTON_NEGATIVE:
		case DialogInterface.BUTTON_NEUTRAL:
			((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
			break;
		}
	}
}
