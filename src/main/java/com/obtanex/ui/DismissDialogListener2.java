package com.obtanex.ui;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    DismissDialogListener2() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button simply dismisses the dialog, with no other state change.
        dialog.dismiss();
    }
}
