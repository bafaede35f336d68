package com.obtanex.ui.pegroup;

import android.content.DialogInterface;

import com.obtanex.util.ResultCallback;

/**
 * Confirm button: sends the group SMS, then runs the callback, which may be null.
 */
final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
  final PegroupCreate pegroupCreate;
  final ResultCallback callback;

  ConfirmDeleteClickListener(final PegroupCreate pegroupCreate, final ResultCallback callback) {
    this.pegroupCreate = pegroupCreate;
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    pegroupCreate.userManager.groupManager.checkPhonesRegistered(pegroupCreate.group);
    // This only queues the registration check (request 61496); its reply texts the members not
    // yet registered. The callback runs without waiting for that reply.
    if (callback != null) {
      callback.onResult(null);
    }
  }
}
