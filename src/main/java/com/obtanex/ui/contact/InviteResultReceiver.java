/*
 * Handles the "send.sms.invite.action" broadcast that InviteConfirmListener registers the
 * manager's receiver for. It closes the manager's progress dialog, then toasts success when the
 * "success" extra is 1 and failure for any other value, including a missing extra. Setting
 * progressDialog to null makes a later broadcast skip the dismiss.
 */
package com.obtanex.ui.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obtanex.quameeting.R;

final class InviteResultReceiver extends BroadcastReceiver {

	final SmsInviteManager owner;
	
	InviteResultReceiver(SmsInviteManager owner){
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("send.sms.invite.action".equals(action)) {
        	if (owner.progressDialog != null) {
        		owner.progressDialog.dismiss();
        		owner.progressDialog = null;
        	}
            int result = intent.getIntExtra("success", 0);
            if (result == 1) {
                Toast.makeText(context, R.string.SUCCESS_SEND_INVITE_INFO, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.FAILURE_SEND_INVITE_INFO, Toast.LENGTH_SHORT).show();
            }
            if (owner.inviting) {
            	context.unregisterReceiver(owner.smsReceiver);
            }
        }
    }

}
