package com.obtanex.ui.pegroup;

import android.content.DialogInterface;

/**
 * Declines to send again and stays on the screen.
 */
final class CancelResendListener implements DialogInterface.OnClickListener {
  final PegroupSendRemindSms activity;

  CancelResendListener(PegroupSendRemindSms activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
