/*
 * Filters the phone contact picker as the user types. Each change whose trimmed text differs from
 * the last filter is handled. Empty text hides the search UI. Otherwise every contact whose search
 * key contains the typed text is collected and shown in the search list, or the empty view appears
 * when none match.
 */
package com.obtanex.ui.call;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.obtanex.dal.model.contactinfo;

import java.util.ArrayList;
import java.util.List;

final class PhoneSearchTextWatcher implements TextWatcher {

    final CallChoosePhoneContactActivity activity;

    PhoneSearchTextWatcher(CallChoosePhoneContactActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The trimmed text is compared with the stored filterText, so a change that only adds or
        // removes surrounding spaces does nothing.
        if(TextUtils.equals(s.toString().trim(), activity.filterText)) return;
        if(TextUtils.isEmpty(s)) {
            activity.clearSearchButton.setVisibility(View.GONE);
            activity.searchLayout.setVisibility(View.GONE);
        }else{
            activity.clearSearchButton.setVisibility(View.VISIBLE);
            activity.searchLayout.setVisibility(View.VISIBLE);
            ArrayList<contactinfo> contacts = new ArrayList<contactinfo>();
            for (String key : (List<String>) activity.contactList) {
                // Matching is a plain, case-sensitive substring test of the untrimmed text against
                // the name-mobile-sid key; e.g. typing 123 matches "N-123-5" by its mobile.
                if (key.contains(s.toString())) {
                    contacts.add((contactinfo) activity.checkedMap.get(key));
                }
            }
            // Exactly one of the search list and the empty view is visible, chosen by whether any
            // contact matched.
            if(contacts.size() > 0){
                activity.searchListView.setVisibility(View.VISIBLE);
                activity.emptyView.setVisibility(View.GONE);
            }else{
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.searchListView.setVisibility(View.GONE);
            }
            activity.searchAdapter.setContacts(contacts);
            activity.searchAdapter.notifyDataSetChanged();
        }
        // filterText is updated last, also after the field is cleared, so the next change is
        // compared with this one.
        activity.filterText = s.toString().trim();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
