/*
 * Cancel button of the SMS invite dialog from SmsInviteManager.showInviteDialog; clicking it only
 * dismisses the dialog.
 */
package com.obtanex.ui.contact;

import android.content.DialogInterface;

final class SendCancelListener implements DialogInterface.OnClickListener {

	final SmsInviteManager owner;
	
	SendCancelListener(SmsInviteManager owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
