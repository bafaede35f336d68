/*
 * Send button of the SMS invite dialog. With a non-empty phone it sends an invite text message and
 * shows a progress dialog until InviteResultReceiver reports the outcome. With an empty phone it
 * only shows a toast.
 */
package com.obtanex.ui.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.widget.Toast;

import com.obtanex.dal.model.SimpleContact;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;

final class InviteConfirmListener implements DialogInterface.OnClickListener {

	final SmsInviteManager owner;
	final String phone;
	final String message;
	final Context context;
	
	InviteConfirmListener(SmsInviteManager owner, String phone, String message, Context context){
		this.owner = owner;
		this.phone = phone;
		this.message = message;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (CommonUtils.isNotEmpty(phone)) {
			// Holds the shared static lock so receiver registration, the send and the progress
			// dialog setup run as one step across listeners.
			synchronized (SmsInviteManager.lock) {
				if (!owner.inviting) {
					IntentFilter filter = new IntentFilter();
					filter.addAction("send.sms.invite.action");
					context.registerReceiver(owner.smsReceiver, filter);
				}

				// Looks up a stored SMS record for this phone under type 1, then type 3; finding
				// either one chooses ad code 105 instead of 104.
				SimpleContact simpleContact = owner.bll.inviteManager.findSmsRecord(phone, 1);
				if (simpleContact == null) {
					simpleContact = owner.bll.inviteManager.findSmsRecord(phone, 3);
				}

				String[] ad = null;
				if (simpleContact == null) {
					ad = owner.bll.getAdByCode(104);
				} else {
					ad = owner.bll.getAdByCode(105);
				}
				String smsCon = null;
				if (CommonUtils.isNotEmpty(message)) {
					// The message the dialog showed is the one sent.
					smsCon = message;
				} else if (ad != null) {
					smsCon = ad[1];
				}

				// sendSms uses the manager's context, which showInviteDialog set before this
				// dialog appeared.
				if (owner.sendSms(phone, smsCon)) {
					owner.progressDialog = DialogUtils.createProgressDialog(
							context, context.getString(R.string.SENDDING_INFO));
					owner.progressDialog.setCanceledOnTouchOutside(true);
					owner.progressDialog.show();
				} else if (owner.inviting) {
					context.unregisterReceiver(owner.smsReceiver);
				}
			}
		} else {
			Toast.makeText(context, R.string.INFO_MOBILE_EMPTY,
			Toast.LENGTH_SHORT).show();
		}
	}

}
