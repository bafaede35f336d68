/*
 * Dialog button handler whose only effect is closing the dialog; the screen's state is left as it
 * was.
 */
package com.obtanex.ui.pegroup;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
  final PegroupCreate pegroupCreate;

  DismissDialogListener(final PegroupCreate pegroupCreate) {
    this.pegroupCreate = pegroupCreate;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();

  }
}
