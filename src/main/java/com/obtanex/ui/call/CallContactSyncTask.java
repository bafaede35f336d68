/*
 * While it runs, the task holds the fragment's pendingRefresh flag true and clears it in the
 * finally block. It first copies call members with a mobile number into the contact store when the
 * number is not the user's own phone and is not stored yet, then asks the core service to reload
 * contacts. It then loads the message records of type 2 and state 0, asks the invite manager which
 * of their numbers are registered, marks those records state 1, and calls sendPendingSms for type
 * 2.
 */
package com.obtanex.ui.call;

import com.obtanex.common.contact.PinyinHelper;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.SimpleContact;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

final class CallContactSyncTask implements Runnable {
    final CallFragment fragment;

    CallContactSyncTask(final CallFragment callFragment) {
        this.fragment = callFragment;
    }

    @Override
    public void run() {
        this.fragment.pendingRefresh = true;
        try {
        ArrayList newContacts;
        List<SimpleContact> groupContacts;
        String registeredPhones;
        if (this.fragment.callSession != null && this.fragment.callSession.members != null) {
            newContacts = new ArrayList();
            for (final ConferenceCallUserInfo contact : (ArrayList<ConferenceCallUserInfo>) this.fragment.callSession.members) {
                // Non-mobile numbers and the user's own "phone" setting are skipped, so the user
                // is never saved as their own contact.
                if (CommonUtils.isMobileNumber(contact.mobile) && !contact.mobile.equals(this.fragment.userSession.getSetting("phone"))) {
                    // Only numbers the contact DAO cannot find become new contacts.
                    if (DaoManager.getContactDao().getContactByMobile(contact.mobile) == null) {
                        final contactinfo contact2 = new contactinfo();
                        contact2.name = contact.name;
                        contact2.mobile = contact.mobile;
                        contact2.type = 0;
                        contact2.pinyin = PinyinHelper.toPinyin(contact.name);
                        // Pinyin is kept in lower case.
                        contact2.pinyin = contact2.pinyin.toLowerCase();
                        contact2.headpic = null;
                        newContacts.add(contact2);
                    }
                }
            }
            // Saving and reloading happen only when at least one contact was added.
            if (newContacts.size() > 0) {
                DaoManager.getContactDao().saveAll(newContacts);
                ((LingxiApplication)this.fragment.activity.getApplication()).getCoreService().reloadContacts();
            }
        }
        groupContacts = DaoManager.getMessageDao().listSmsRecordsByTypeAndState(2, 0);
        if (groupContacts != null && groupContacts.size() > 0) {
            final StringBuilder sb = new StringBuilder();
            // Joins each record's contactName with commas: records "a", "b" and "c" give "a,b,c"
            // once the trailing comma is removed.
            for (int i = 0; i < groupContacts.size(); ++i) {
                sb.append(groupContacts.get(i).contactName + ",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            // An exception here is not caught by the inner try, so it leaves run through the
            // finally block.
            registeredPhones = this.fragment.userSession.inviteManager.checkRegisteredPhones(sb.toString());
            try {
                // Commas are added around both sides so only whole entries match: with "111,222",
                // a record "22" looks for ",22," in ",111,222," and is not marked.
                if (CommonUtils.isNotEmpty(registeredPhones)) {
                    // Registered numbers need no SMS invitation: their records are marked sent.
                    for (SimpleContact record : groupContacts)
                        if (("," + registeredPhones + ",").contains("," + record.contactName + ","))
                            DaoManager.getMessageDao().updateSmsStateById(record.contactId, 1);
                }
                // This runs whether or not any number was registered.
                this.fragment.userSession.inviteManager.sendPendingSms(this.fragment.activity, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        } finally {
            this.fragment.pendingRefresh = false;
        }
    }
}
