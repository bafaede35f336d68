/*
 * OK button of InviteTask's success dialog; clicking it only dismisses the dialog.
 */
package com.obtanex.ui.contact;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {

	final InviteTask owner;
	
	OkClickListener(InviteTask owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
