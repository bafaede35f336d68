/*
 * Click listener that closes the given dialog. CompPrivilegeFragment.showDialog attaches it to the
 * dialog's only visible button.
 */
package com.obtanex.ui.company;

import android.view.View;

import com.obtanex.util.ContactDialog;

final class DialogDismissListener implements View.OnClickListener {
    final CompPrivilegeFragment fragment;
    final ContactDialog dialog;
    
    DialogDismissListener (final CompPrivilegeFragment fragment, ContactDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
