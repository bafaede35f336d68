/*
 * Closes the group-creation screen after a new group is saved: it broadcasts the
 * "create_new_pegroup" action, returns RESULT_OK to the caller and finishes the activity. The
 * result argument is ignored.
 */
package com.obtanex.ui.pegroup;

import android.app.Activity;
import android.content.Intent;

import com.obtanex.util.ResultCallback;

final class CreateCompleteCallback implements ResultCallback {
  final SaveResultHandler handler;

  CreateCompleteCallback(final SaveResultHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onResult(Object result) {
    Intent intent = new Intent("create_new_pegroup");
    handler.pegroupCreate.sendBroadcast(intent);
    intent = new Intent();
    handler.pegroupCreate.setResult(Activity.RESULT_OK, intent);
    handler.pegroupCreate.finish();
  }
}
