/*
 * Handles a member fetch result. Null shows a load-failure toast, any result other than "1" is
 * shown as toast text, and "1" with refreshOnSuccess set clears the company manager's reload flag.
 */
package com.obtanex.ui.company;

import android.widget.Toast;

import com.obtanex.util.ResultCallback;

final class ResultToastCallback implements ResultCallback {
    final boolean refreshOnSuccess;
    final CompanyDetailFragment fragment;
    
    ResultToastCallback (final CompanyDetailFragment fragment, boolean refreshOnSuccess) {
        this.refreshOnSuccess = refreshOnSuccess;
        this.fragment = fragment;
    }
    
    @Override
    public void onResult(Object result) {
        if (result == null) {
            Toast.makeText(fragment.getActivity(), "获取企业人员信息失败!", Toast.LENGTH_LONG).show();
        } else {
            // equals is called on the raw object, so only a String "1" counts as success.
            if (!result.equals("1")) {
                Toast.makeText(fragment.getActivity(), result.toString(), Toast.LENGTH_LONG).show();
            }
            if (result.equals("1") && refreshOnSuccess) {
                fragment.userManager.companyManager.setReloadFlag(false);
            }
        }
    }
}
