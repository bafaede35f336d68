/*
 * Handles a dialog's cancel button by closing the dialog and then reporting a null result to the
 * optional callback.
 */
package com.obtanex.ui.pegroup;

import android.content.DialogInterface;

import com.obtanex.util.ResultCallback;

final class CancelClickListener implements DialogInterface.OnClickListener {
  final PegroupCreate pegroupCreate;
  final ResultCallback callback;

  CancelClickListener(final PegroupCreate pegroupCreate, final ResultCallback callback) {
    this.pegroupCreate = pegroupCreate;
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // The callback may be null, and then closing the dialog is the whole effect.
    if (callback != null) {
      callback.onResult(null);
    }
  }
}
