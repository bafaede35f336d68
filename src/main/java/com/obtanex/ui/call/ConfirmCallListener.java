/*
 * Dialog button handler that closes the dialog, marks the pending call as international and goes
 * on to the fragment's showRebackRemind prompt.
 */
package com.obtanex.ui.call;

import android.content.DialogInterface;

final class ConfirmCallListener implements DialogInterface.OnClickListener {
    final CallFragment fragment;

    ConfirmCallListener(CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.internationalCall = true;
        fragment.showRebackRemind();
    }
}
