/*
 * Asks the contact manager on a background thread to request a mobile exchange, using the invite
 * type and optional code from ExchangeSubmitListener. Before running, it puts a progress dialog on
 * the shared SmsInviteManager. Afterwards it dismisses that dialog and toasts success or failure;
 * on success it also closes the exchange dialog.
 */
package com.obtanex.ui.contact;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;

class SendInviteTask extends AsyncTask<String, Object, Boolean> {

	final SmsInviteManager owner;
	
	SendInviteTask(SmsInviteManager owner){
		this.owner = owner;
	}
	
	protected Boolean sendInviteInBackground(String... params) {
		// Only the code is optional; params[0] must be present and numeric.
		String code = params != null && params.length > 1?params[1]:null;
		return owner.bll.contactManager.requestSwapMobile(Integer.parseInt(params[0]), code);
	}

	protected void onInviteResult(Boolean status) {
		owner.progressDialog.dismiss();
		
		if (status) {
			Toast.makeText(owner.context, R.string.SUCCESS_SEND_INVITE_INFO, Toast.LENGTH_LONG).show();
			if (owner.exchangeDialog != null) {
				owner.exchangeDialog.dismiss();
			}
		} else {
			Toast.makeText(owner.context, R.string.FAILURE_SEND_INVITE_INFO, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return sendInviteInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onInviteResult(result);
	}
	
	@Override
	protected void onPreExecute() {
		owner.progressDialog = DialogUtils.createProgressDialog(owner.context, owner.context.getString(R.string.INFO_LOGINING));
		owner.progressDialog.show();
	}

}
