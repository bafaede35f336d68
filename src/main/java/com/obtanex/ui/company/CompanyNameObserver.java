/*
 * Content observer that reloads the fragment's company by its id. When the stored name differs, it
 * copies the new name into the fragment's company info and the name view.
 */
package com.obtanex.ui.company;

import android.database.ContentObserver;
import android.os.Handler;

import com.obtanex.dal.model.CompanyInfo;

final class CompanyNameObserver extends ContentObserver {
    final CompanyDetailFragment fragment;
    
    CompanyNameObserver(final CompanyDetailFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }
    
    @Override
    public void onChange(boolean selfChange) {
        CompanyInfo change = fragment.userManager.companyManager.getCompany(fragment.companyInfo.compId);
        // A null lookup leaves the shown name unchanged. The fragment's current name must be
        // non-null for equals to run.
        if (change != null && !fragment.companyInfo.compName.equals(change.compName)) {
            fragment.companyInfo.compName = change.compName;
            fragment.companyNameView.setText(fragment.companyInfo.compName);
        }
    }
}
