/*
 * Content observer that requeries the company detail fragment's contact cursor when it is
 * notified. While the fragment is attached, it also rewrites the account count label and rebuilds
 * the letter index.
 */
package com.obtanex.ui.company;

import android.database.ContentObserver;
import android.os.Handler;

import com.obtanex.quameeting.R;

final class BalanceObserver extends ContentObserver {
    final CompanyDetailFragment fragment;
    BalanceObserver(final CompanyDetailFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }
    
    @Override
    public void onChange(boolean selfChange) {
        // A closed cursor is left alone. The label update waits for isAdded because getString
        // needs an attached fragment.
        if (!fragment.contactCursor.isClosed()) {
            fragment.contactCursor.requery();
            if (fragment.isAdded()) {
                fragment.accountCountView.setText(fragment.getString(R.string.cp_account_de, fragment.contactCursor.getCount()
                        + "", fragment.memberTotal + ""));
                fragment.rebuildLetterIndex();
            }
        }
    }
}
