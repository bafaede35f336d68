/*
 * Handles the submit and cancel buttons of the contact list dialog. Submit reads the list view's
 * checked positions and maps each still-checked one to the contact at that index in
 * selectedContacts. It returns them as checked_user_key with RESULT_OK and closes the dialog.
 * Cancel closes the dialog without setting a result.
 */
package com.obtanex.ui.call;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;

import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.quameeting.R;

import java.util.ArrayList;

final class ContactListDialogButtonListener implements View.OnClickListener {

    final ContactListDialog dialog;

    ContactListDialogButtonListener(ContactListDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.submit_btn:
                Intent intent = new Intent();
                ArrayList<ConferenceCallUserInfo> checkedUsers = null;
                SparseBooleanArray checkedPositions = dialog.listView.getCheckedItemPositions();
                // With no checked positions, checkedUsers stays null, so the result extra holds
                // null rather than an empty list.
                if(checkedPositions != null && checkedPositions.size() > 0){
                    checkedUsers = new ArrayList<ConferenceCallUserInfo>();
                    int keyCount = checkedPositions.size();
                    for(int i=0; i < keyCount; i++){
                        // The array can hold positions that were unchecked with value false, so
                        // only true entries count; e.g. {0:true, 2:false} yields just the contact
                        // at 0.
                        if(checkedPositions.valueAt(i)){
                            ConferenceCallUserInfo contact = (ConferenceCallUserInfo) dialog.selectedContacts.get(checkedPositions.keyAt(i));
                            checkedUsers.add(contact);
                        }
                    }
                }
                intent.putExtra("checked_user_key", checkedUsers);
                dialog.setResult(Activity.RESULT_OK, intent);
                dialog.finish();
                break;
            case R.id.cancel_btn:
                dialog.finish();
                break;
        }
    }
}
