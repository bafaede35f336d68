package com.obtanex.ui.pegroup;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * After a successful send (mode 1) the screen closes with RESULT_OK; after a failure it sends
 * again.
 */
final class ConfirmResultListener implements DialogInterface.OnClickListener {
  final PegroupSendRemindSms activity;
  final int mode;

  ConfirmResultListener(PegroupSendRemindSms activity, int mode) {
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    if (mode == 1) {
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
    } else {
      activity.onClick(activity.findViewById(com.obtanex.quameeting.R.id.set));
    }
  }
}
