/*
 * Toggles a row in the contact list dialog. The row's position, stored under the tag_view tag, is
 * removed from or added to the dialog's contacts collection, and the check mark flips to match.
 */
package com.obtanex.ui.call;

import android.view.View;
import android.widget.Checkable;

import com.obtanex.quameeting.R;

final class CheckedItemClickListener implements View.OnClickListener {

    final ContactListAdapter adapter;

    CheckedItemClickListener(ContactListAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Checkable checkable = (Checkable) v;
        if(checkable.isChecked()){
            // Kept as a boxed Integer so that, on a List, remove(Object) removes this value rather
            // than the element at that index.
            Integer position = (Integer) v.getTag(R.id.tag_view);
            adapter.dialog.contacts.remove(position);
            checkable.setChecked(false);
        }else{
            int position = (Integer) v.getTag(R.id.tag_view);
            adapter.dialog.contacts.add(position);
            checkable.setChecked(true);
        }
    }
}
