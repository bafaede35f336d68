/*
 * Opens MeetingSummaryCreateActivity with contacts taken from the current call's members. Each
 * member whose mobile passes CommonUtils.isMobileNumber and differs from the user's own phone
 * setting becomes a contactinfo. The stored record from the contact DAO is reused when one exists
 * for that number; otherwise a fresh contactinfo is built from the member's fields.
 */
package com.obtanex.ui.call;

import android.content.DialogInterface;
import android.content.Intent;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.ui.chatroom.MeetingSummaryCreateActivity;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;

final class CallFragmentCreateSummaryListener implements DialogInterface.OnClickListener {
    final CallFragment fragment;

    CallFragmentCreateSummaryListener(CallFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        Intent intent = new Intent(fragment.activity, MeetingSummaryCreateActivity.class);
        ArrayList<contactinfo> contacts = new ArrayList();
        for (ConferenceCallUserInfo info : (ArrayList<ConferenceCallUserInfo>) fragment.callSession.members) {
            // The user's own number is left out, so a call between the user and one other mobile
            // yields a one-item list.
            if (CommonUtils.isMobileNumber(info.mobile) && !info.mobile.equals(fragment.userSession.getSetting("phone"))) {
                contactinfo contact = DaoManager.getContactDao().getContactByMobile(info.mobile);
                if (contact != null) {
                    // The stored record is reused, but its name, head picture and mobile are
                    // overwritten with the call member's values, while its isReg is kept.
                    contact.name = info.name;
                    contact.headpic = info.headpic;
                    contact.mobile = info.mobile;
                    contacts.add(contact);
                } else {
                    contact = new contactinfo();
                    contact.name = info.name;
                    contact.mobile = info.mobile;
                    contact.isReg = info.isReg;
                    contact.headpic = info.headpic;
                    contacts.add(contact);
                }

            }
        }
        // The list travels under the key request_choose_contacts; an empty list is still sent when
        // no member qualifies.
        intent.putParcelableArrayListExtra("request_choose_contacts",contacts);
        fragment.startActivity(intent);
    }
}
