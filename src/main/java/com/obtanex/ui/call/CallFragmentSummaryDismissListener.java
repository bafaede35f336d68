/*
 * Dialog button handler that only dismisses the dialog; the fragment reference it keeps is not
 * used in the click.
 */
package com.obtanex.ui.call;

import android.content.DialogInterface;

final class CallFragmentSummaryDismissListener implements DialogInterface.OnClickListener {
    final CallFragment fragment;

    CallFragmentSummaryDismissListener(CallFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
