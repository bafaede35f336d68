/*
 * Handles the privilege reload result. A result whose string form is "1" rebinds the fragment's
 * six views from the fresh data. Anything else, null included, shows a load-failure toast.
 */
package com.obtanex.ui.company;

import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.ResultCallback;

final class PrivilegeReloadCallback implements ResultCallback {
    final CompPrivilegeFragment fragment;
    PrivilegeReloadCallback(final CompPrivilegeFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onResult(Object result) {
            if (result != null && result.toString().equals("1")) {
                fragment.bindData();
            } else {
                Toast.makeText(fragment.getActivity(), R.string.cp_get_priv_text_load_fail, Toast.LENGTH_SHORT).show();
            }
    }
}
