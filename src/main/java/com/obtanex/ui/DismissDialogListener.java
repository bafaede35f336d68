package com.obtanex.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener{

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
