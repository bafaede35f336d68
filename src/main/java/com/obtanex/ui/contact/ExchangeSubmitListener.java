/*
 * Submit button of the mobile-exchange dialog: it reads the text typed into the dialog's field and
 * starts a SendInviteTask with that text and the invite type as a string, so 2 is passed as "2"
 * and parsed back there.
 */
package com.obtanex.ui.contact;

import android.content.DialogInterface;
import android.widget.EditText;

final class ExchangeSubmitListener implements DialogInterface.OnClickListener {

	final SmsInviteManager owner;
	final EditText inputText; 
	final int inviteType;
	
	ExchangeSubmitListener(SmsInviteManager owner, EditText inputText, int inviteType){
		this.owner = owner;
		this.inputText = inputText;
		this.inviteType = inviteType;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String param = inputText.getText().toString();
		new SendInviteTask(owner).execute(inviteType + "", param);
	}

}
