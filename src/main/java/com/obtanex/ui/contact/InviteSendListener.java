/*
 * Submit button of the send-message dialog: it starts a LoginInviteTask with the invite type as a
 * string and the typed text. When phone is non-empty, the task also gets an InviteParams holding
 * phone and message; showSendMessageDialog fills phone from its userName argument.
 */
package com.obtanex.ui.contact;

import android.content.DialogInterface;
import android.widget.EditText;

import com.obtanex.util.CommonUtils;

final class InviteSendListener implements DialogInterface.OnClickListener {

	final SmsInviteManager owner;
	final EditText inputText; 
	final String phone;
	final String message;
	final int inviteType;
	
	InviteSendListener(SmsInviteManager owner, EditText inputText, String phone, String message, int inviteType){
		this.owner = owner;
		this.inputText = inputText;
		this.phone = phone;
		this.message = message;
		this.inviteType = inviteType;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String param = inputText.getText().toString();
		if (CommonUtils.isNotEmpty(phone)){
			InviteParams params = new InviteParams();
			params.phone = phone;
			params.message = message;
			new LoginInviteTask(owner, params).execute(inviteType + "", param);
		}else {
			new LoginInviteTask(owner).execute(inviteType + "", param);
		}
	}

}
