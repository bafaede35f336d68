/*
 * Cancel button of the send-message dialog from SmsInviteManager.showSendMessageDialog; clicking
 * it only dismisses that dialog.
 */
package com.obtanex.ui.contact;

import android.content.DialogInterface;

final class InviteCancelListener implements DialogInterface.OnClickListener {

	final SmsInviteManager owner;
	
	InviteCancelListener(SmsInviteManager owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
