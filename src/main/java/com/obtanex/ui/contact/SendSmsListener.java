package com.obtanex.ui.contact;

import android.content.DialogInterface;

import com.obtanex.util.SMS;

/**
 * Confirm button of the SMS invite dialog: texts the invitation to the unregistered number.
 */
final class SendSmsListener implements DialogInterface.OnClickListener {
	final InviteTask owner;
	final String phone;
	final String message;

	SendSmsListener(InviteTask owner, String phone, String message) {
		this.owner = owner;
		this.phone = phone;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SMS.sendInviteSms(owner.context, phone, message);
		dialog.dismiss();
	}
}
