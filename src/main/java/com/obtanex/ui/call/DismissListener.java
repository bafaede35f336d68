/*
 * Dialog button handler that only closes the dialog, with no change to the fragment's state.
 */
package com.obtanex.ui.call;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    final CallFragment fragment;

    DismissListener(CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
