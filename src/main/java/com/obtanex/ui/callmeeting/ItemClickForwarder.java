/*
 * Sends row clicks from a ContactListFragment to its picker, so the picker handles clicks from all
 * contact tabs.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final ContactListFragment fragment;

    ItemClickForwarder(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        fragment.picker.onItemClick(adapterview, view, i, l);
    }

}
