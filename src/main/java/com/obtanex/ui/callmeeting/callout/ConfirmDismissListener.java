package com.obtanex.ui.callmeeting.callout;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then starts the conference call with the listed members ("确认发起"); the
 * list is reloaded once the call is created (MeetPlaceSelectCallback).
 */
final class ConfirmDismissListener implements DialogInterface.OnClickListener {
    final MeetingUsersCalloutFragment owner;
    
    ConfirmDismissListener(MeetingUsersCalloutFragment fragment) {
        this.owner = fragment;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.createConferenceCall();
    }
}
