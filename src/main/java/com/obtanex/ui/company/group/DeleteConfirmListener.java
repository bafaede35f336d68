/*
 * Confirms a group deletion from the delete dialog by starting a GroupMemberTask with action code
 * 3 for the held group and passing the callback along, then dismissing the dialog.
 */
package com.obtanex.ui.company.group;

import android.app.Activity;
import android.view.View;

import com.obtanex.dal.model.GroupListInfo;
import com.obtanex.util.ContactDialog;
import com.obtanex.util.ResultCallback;

final class DeleteConfirmListener implements View.OnClickListener {
    final Activity activity;
    final GroupListInfo group;
    final ResultCallback callback;
    final ContactDialog dialog;

    DeleteConfirmListener(Activity activity, GroupListInfo group, 
            ResultCallback callback,
            ContactDialog dialog) {
        this.activity = activity;
        this.group = group;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public synchronized void onClick(View paramView) {
        // The task runs asynchronously, so the dialog closes before the result arrives and the
        // callback runs later.
        new GroupMemberTask(this.activity, 3, this.group).setCallback(this.callback).execute();
        this.dialog.dismiss();
    }
}
