/*
 * Confirms removal of the member at a fixed grid position, drops it from both member collections
 * and redraws the grid.
 */
package com.obtanex.ui.pegroup;

import android.content.DialogInterface;

import com.obtanex.dal.model.ChatSettingInfo;

final class RemoveMemberClickListener implements DialogInterface.OnClickListener {
  final PegroupCreate pegroupCreate;
  final int position;

  RemoveMemberClickListener(final PegroupCreate pegroupCreate, final int position) {
    this.pegroupCreate = pegroupCreate;
    this.position = position;
  }

  @Override
  public synchronized void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // The member is read before removal so its settingValue can be taken out of memberNames,
    // keeping that set in step with the member list.
    ChatSettingInfo member = (ChatSettingInfo) pegroupCreate.members.get(position);
    pegroupCreate.memberNames.remove(member.settingValue);
    pegroupCreate.members.remove(position);
    pegroupCreate.adapter.notifyDataSetChanged();
  }
}
