/*
 * Finishes a group save once the picture is ready; msg.obj carries the new picture path, which is
 * stored in group.groupOwner. An existing group (positive groupId) is edited in place and the
 * screen returns to view mode. A new group is saved and the user is asked about sending SMS, after
 * which CreateCompleteCallback closes the screen.
 */
package com.obtanex.ui.pegroup;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.util.Date;

final class SaveResultHandler extends Handler {
  final PegroupCreate pegroupCreate;

  SaveResultHandler(final PegroupCreate pegroupCreate) {
    this.pegroupCreate = pegroupCreate;
  }

  @Override
  public void handleMessage(Message msg) {
    String oldGroupPic = pegroupCreate.group.groupOwner;
    pegroupCreate.group.groupOwner = (String) msg.obj;
    if (pegroupCreate.group.groupId > 0) {    // 更新群
      // A null old path makes the File constructor throw NullPointerException, which this catch
      // absorbs.
      try {
        new File(oldGroupPic).delete();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      pegroupCreate.userManager.groupManager.editGroup(pegroupCreate.group);
      pegroupCreate.pageMode = 1;
      pegroupCreate.updateViewsForMode();
      pegroupCreate.editMode = false;
      pegroupCreate.adapter.notifyDataSetChanged();
      pegroupCreate.resultOnBack = true;
    } else {    // 创建个人群组
      pegroupCreate.group.groupTime = new Date();
      pegroupCreate.userManager.groupManager.saveGroup(pegroupCreate.group);
      pegroupCreate.confirmSendSms(new CreateCompleteCallback(this));
    }
    // Runs after both branches and is followed by a short toast.
    if (pegroupCreate.progressDialog != null) {
      pegroupCreate.progressDialog.dismiss();
    }
    Toast toast = Toast.makeText(pegroupCreate,
        "\u6210\u529f\u4fdd\u5b58\u4e2a\u4eba\u7fa4\u7ec4\uff01", Toast.LENGTH_SHORT);
    toast.show();
  }
}
