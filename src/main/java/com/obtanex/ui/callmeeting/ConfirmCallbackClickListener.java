/*
 * Positive-button handler for the callback confirmation dialog. It dismisses the dialog, then asks
 * the owning fragment to start the enter-meeting request.
 */
package com.obtanex.ui.callmeeting;

import android.content.DialogInterface;

final class ConfirmCallbackClickListener implements DialogInterface.OnClickListener {
  final MeetingOverviewFragment2 fragment;

  ConfirmCallbackClickListener(MeetingOverviewFragment2 fragment) {
    this.fragment = fragment;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    fragment.requestEnterMeeting();
  }
}
