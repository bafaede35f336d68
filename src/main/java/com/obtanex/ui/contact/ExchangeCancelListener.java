/*
 * Cancel button handler for the mobile-exchange dialog built by SmsInviteManager; clicking it just
 * dismisses that dialog.
 */
package com.obtanex.ui.contact;

import android.content.DialogInterface;

final class ExchangeCancelListener implements DialogInterface.OnClickListener {

	final SmsInviteManager owner;
	
	ExchangeCancelListener(SmsInviteManager owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
