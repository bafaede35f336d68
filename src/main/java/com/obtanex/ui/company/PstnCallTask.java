/*
 * Requests a PSTN internal call for the detail fragment's selected contact. The request to
 * companyManager.applySip runs on a background thread. A "1" result for a contact marked
 * SIP-online also sends a setSipOn push command to that contact. The progress dialog is created on
 * first use, reused after that, and dismissed on completion.
 */
package com.obtanex.ui.company;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.bll.service.push.SipCommandHelper;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.DialogUtils;

class PstnCallTask extends AsyncTask<Void, Void, String>{
	final CompanyDetailFragment fragment;
	
	PstnCallTask(CompanyDetailFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	protected String doInBackground(Void... voids) {
		String result =  fragment.userManager.companyManager.applySip(fragment.selectedContact);

		if(fragment.selectedContact.sipOnline && result !=  null && "1".equals(result)){
			//对方终端在线，发送命令给对方终端，通知准备接听内线电话
			SipCommandHelper.setSipOn(LingxiApplication.getInstance().getPushBinder(), fragment.selectedContact.uid, fragment.userManager.getUserId());
		}
		
		return result;
	}

	@Override
	protected void onPreExecute(){
		if (fragment.progressDialog == null ) {
			fragment.progressDialog = DialogUtils.createProgressDialog(fragment.getActivity(), "正在发起企业内线，请稍等...");
		}
		fragment.progressDialog.show();
	}

	@Override
	protected void onPostExecute(final String result) {
		handleCallResult(result);
	}

	/**
	 * A null result and any result other than "1" both stop the SIP service; null shows a fixed
	 * failure toast, while other text is shown to the user as the toast message.
	 */
	protected void handleCallResult(final String result) {
		fragment.progressDialog.dismiss();
		if (result == null) {
			fragment.stopSipService();
			Toast.makeText(fragment.getActivity(), "内线呼叫失败", Toast.LENGTH_SHORT).show();
		} else if (!result.equals("1")) {
			fragment.stopSipService();
			Toast.makeText(fragment.getActivity(), result, Toast.LENGTH_SHORT).show();
		}
	}
}
