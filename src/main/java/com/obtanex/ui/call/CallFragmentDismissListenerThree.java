package com.obtanex.ui.call;

import android.content.DialogInterface;

/**
 * Only closes the dialog; nothing else changes.
 */
final class CallFragmentDismissListenerThree implements DialogInterface.OnClickListener {
    final CallFragment fragment;

    CallFragmentDismissListenerThree(CallFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
