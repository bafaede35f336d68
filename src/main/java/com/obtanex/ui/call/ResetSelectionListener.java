/*
 * Dialog button handler that closes the dialog, sets the nation spinner back to its first entry,
 * clears internationalCall and then shows the fragment's showRebackRemind prompt.
 */
package com.obtanex.ui.call;

import android.content.DialogInterface;

final class ResetSelectionListener implements DialogInterface.OnClickListener {
    final CallFragment fragment;

    ResetSelectionListener(CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.nationSpinner.setSelection(0);
        fragment.internationalCall = false;
        fragment.showRebackRemind();
    }
}
