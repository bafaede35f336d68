/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the callback tip uses it
 * as its sole button.
 */
package com.obtanex.ui.callmeeting;

import android.content.DialogInterface;

final class CallbackTipDismissListener implements DialogInterface.OnClickListener {
  final MeetingOverviewFragment2 fragment;

  CallbackTipDismissListener(MeetingOverviewFragment2 fragment) {
    this.fragment = fragment;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
