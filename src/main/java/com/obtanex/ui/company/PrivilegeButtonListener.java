/*
 * Click handler for the privilege button. At maximum privilege it shows the fragment's notice
 * dialog; otherwise it opens GetPrivilegeActivity. It needs the fragment's services field, which
 * onAttach sets.
 */
package com.obtanex.ui.company;

import android.content.Intent;
import android.view.View;

final class PrivilegeButtonListener implements View.OnClickListener{
    final CompPrivilegeFragment fragment;
    
    PrivilegeButtonListener(final CompPrivilegeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        if (fragment.services.companyManager.isMaxPrivilege()) {
            fragment.showDialog();
        } else {
            Intent getPrivilege = new Intent (fragment.getActivity(), GetPrivilegeActivity.class);
            fragment.startActivity(getPrivilege);
        }
    }
}
