/*
 * Closes the dialog when the button is pressed; the stored activity is not used.
 */
package com.obtanex.ui.callmeeting;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final AirMeetingDetailActivity activity;

    DismissDialogListener(AirMeetingDetailActivity airmeetdetailactivity) {
        activity = airmeetdetailactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
