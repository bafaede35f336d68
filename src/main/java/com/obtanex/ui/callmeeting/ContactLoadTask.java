/*
 * Loads one tab's contacts off the UI thread and hands them to the fragment and picker.
 * doInBackground picks a source by the fragment's type and copies sid, headpic and userType from
 * the matching known contact. It then strips excluded numbers and records each contact under a
 * name-mobile-sid key. onPostExecute shows the list, builds the letter index and passes the list
 * to the picker's tab slot.
 */
package com.obtanex.ui.callmeeting;

import android.os.AsyncTask;
import android.view.View;

import com.obtanex.dal.dao.ContactLoader;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.LocationInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.util.ContactHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ContactLoadTask extends AsyncTask {
    final ContactListFragment fragment;

    ContactLoadTask(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    /**
     * Runs on the worker thread. It returns null when the source gives nothing, and the adapter
     * then shows zero rows.
     */
    protected List loadContacts(Object... aobj) {
        List localList = null;

        if (fragment.type.equals("used")) {
            if (fragment.type.equals("used")) {
                List locations = new ContactLoader().getFrequentContacts(fragment.getActivity());
                if (locations == null) {
                    return null;
                }
                localList = new ArrayList();
                String name;
                contactinfo contact;
                for (Iterator iterator = locations.iterator(); iterator.hasNext(); ) {
                    Map.Entry location = (Map.Entry) iterator.next();


                    contact = new contactinfo();
                    name = ((LocationInfo)location.getValue()).name;
                    // When a frequent entry has no name, its map key is used as the display name;
                    // the address becomes the mobile.
                    if (name == null)
                        contact.name = (String)location.getKey();
                    else
                        contact.name = ((LocationInfo)location.getValue()).name;
                    contact.mobile = ((LocationInfo)location.getValue()).address;
                    localList.add(contact);
                }
            }
        } else if (fragment.type.equals("sys")) {
            try {
                localList = ContactHelper.getAllPhoneContacts(fragment.getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fragment.type.equals("firend")) {
            localList = fragment.userManager.contactManager.getContactList();
        } else if (fragment.type.equals("comp")) {
            // The company tab always reads the company with id 1 and stays empty if that company
            // is missing.
            CompanyInfo info = fragment.userManager.companyManager.getCompanyById(1);
            if (info != null)
                localList = fragment.userManager.companyManager.getCompanyContacts(info.compId);
        }

        // Matching is by mobile; contacts without a match keep their own sid, headpic and
        // userType.
        if (localList != null) {
            for (int k = 0; k < localList.size(); k++) {
                contactinfo info1 = (contactinfo)localList.get(k);

                contactinfo member = fragment.userManager.findContact(info1.mobile);
                if (member != null) {
                    info1.sid = member.sid;
                    info1.headpic = member.headpic;
                    info1.userType = member.userType;

                }
            }

            // Exclusion runs before keying, so removed contacts never get a key.
            fragment.removeExcluded(localList, fragment.filterList);

            for (int k = 0; k < localList.size(); k++) {
                contactinfo info1 = (contactinfo)localList.get(k);
                // For example, name " Li ", mobile "138" and sid 5 give "Li-138-5".
                String key = info1.name.trim() + "-" + info1.mobile.trim() + "-" + info1.sid;
                fragment.contactsByKey.put(key, info1);
                fragment.contactKeys.add(key);
            }

        }

        return localList;
    }

    /**
     * Runs on the UI thread with the list from loadContacts, which may be null.
     */
    protected void showContacts(List contacts) {
        fragment.adapter.setContacts(contacts);
        fragment.adapter.notifyDataSetChanged();

        // The letter index is built for every type except "used", which has no letter bar.
        if (fragment.type.equals("sys") || fragment.type.equals("firend") || fragment.type.equals("comp"))
            fragment.buildLetterIndex();

        fragment.loadingView.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.listView.postInvalidate();

        if (fragment.picker == null)
            return;

        // The firend list goes to tab 2, sys to tab 1 and comp to tab 0; "used" is not handed on.
        if (fragment.type.equals("firend")) {
            fragment.picker.setTab2Contacts(contacts);
        } else if (fragment.type.equals("sys")) {
            fragment.picker.setTab1Contacts(contacts);
        } else if (fragment.type.equals("used")) {

        } else if (fragment.type.equals("comp")) {
            fragment.picker.setTab0Contacts(contacts);
        }
    }

    @Override
    protected Object doInBackground(Object[] aobj) {

        return loadContacts(aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {

        showContacts((List)obj);
    }

    @Override
    protected void onPreExecute() {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.listView.setVisibility(View.GONE);
    }

}
