/*
 * Ignores the result and calls the fragment's contact observer onChange directly with selfChange
 * true, reusing its requery path.
 */
package com.obtanex.ui.company;

import com.obtanex.util.ResultCallback;

final class ReloadCallback implements ResultCallback {
    final CompanyDetailFragment fragment;
    
    ReloadCallback(final CompanyDetailFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onResult(Object result) {
        // reload contact list
        fragment.contactObserver.onChange(true);
    }
}
