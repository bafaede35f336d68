/*
 * Closes the dialog whose button was clicked, whichever button it was, since the button index is
 * ignored.
 */
package com.obtanex.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener{
    DismissDialogListener() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
