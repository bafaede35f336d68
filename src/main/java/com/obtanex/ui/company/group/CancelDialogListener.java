/*
 * Closes the given dialog when its view is clicked, and touches no other state; the delete dialog
 * uses it for its cancel button.
 */
package com.obtanex.ui.company.group;

import android.view.View;

import com.obtanex.util.ContactDialog;

final class CancelDialogListener implements View.OnClickListener {
    final ContactDialog dialog;

    CancelDialogListener(ContactDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View paramView) {
        this.dialog.dismiss();
    }
}
