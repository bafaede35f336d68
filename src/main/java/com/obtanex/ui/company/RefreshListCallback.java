package com.obtanex.ui.company;

import com.obtanex.util.ResultCallback;

/**
 * Ignores the result and reloads the groups of the current company from the company manager.
 */
final class RefreshListCallback implements ResultCallback {
    final CompanyDetailFragment fragment;
    
    RefreshListCallback (final CompanyDetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResult(Object result) {
        fragment.groups = fragment.userManager.companyManager.listGroups(fragment.companyId);
    }
}
