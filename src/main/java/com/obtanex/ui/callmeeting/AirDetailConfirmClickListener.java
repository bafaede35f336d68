/*
 * Closes the dialog when its confirming button is pressed, then tells the caller through the
 * stored ResultCallback by passing a null result.
 */
package com.obtanex.ui.callmeeting;

import android.content.DialogInterface;

import com.obtanex.util.ResultCallback;

final class AirDetailConfirmClickListener implements DialogInterface.OnClickListener {
    final AirMeetingDetailActivity activity;
    final ResultCallback callback;

    AirDetailConfirmClickListener(AirMeetingDetailActivity airmeetdetailactivity, ResultCallback resultcallback) {
        activity = airmeetdetailactivity;
        callback = resultcallback;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        // A null callback is allowed; the dialog still closes and nothing else happens.
        if (callback != null)
            callback.onResult(null);
    }
}
