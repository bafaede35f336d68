/*
 * Listens for SIP_PHONE_STATE broadcasts that carry a phone extra. It resolves that phone to a
 * contact id and sends setSipCallEnd through the push binder, with the user's id and stored phone
 * setting.
 */
package com.obtanex.bll.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.push.SipCommandHelper;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.ui.LingxiApplication;

// 监听Sip电话状态的广播
public class SipBroadcaseReceiver extends BroadcastReceiver {
	
	
	@Override
	public void onReceive(Context context, Intent intent) {

		if(intent.getAction().equals("android.intent.action.SIP_PHONE_STATE"))
		{
			
			String phone = intent.getStringExtra("phone");
			if(phone != null){
				UserManager um = LingxiApplication.getInstance().getUserManager();
				CompanyMember member = um.companyManager.getContactByPhone(phone);
				// A company member with uid above 0 wins, e.g. uid 12 gives 12; otherwise a
				// personal contact's sid is used. If both fail it stays 0 and nothing is sent.
				int contactId = 0;
				if(member != null && member.uid > 0){
					contactId = member.uid;
				}else{
					contactinfo contact = um.findContact(phone);
					if(contact != null){
						contactId = contact.sid;
					}
				}
				if(contactId > 0){
					SipCommandHelper.setSipCallEnd(LingxiApplication.getInstance().getPushBinder(), contactId
							, um.getUserId(), um.getSetting("phone"));
				}
			}
			
		}
		
	}

}
