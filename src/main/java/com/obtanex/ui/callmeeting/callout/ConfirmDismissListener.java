package com.obtanex.ui.callmeeting.callout;

import android.content.DialogInterface;

/**
 * Dismisses the dialog before refreshing the user list. This happens for whichever button was
 * pressed.
 */
final class ConfirmDismissListener implements DialogInterface.OnClickListener {
    final MeetingUsersCalloutFragment owner;
    
    ConfirmDismissListener(MeetingUsersCalloutFragment paramMeetingUsersCalloutFragment) {
        this.owner = paramMeetingUsersCalloutFragment;
    }
    
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.owner.refresh();
    }
}
