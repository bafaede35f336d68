/*
 * Click listener that closes the confirmation dialog and then starts a JoinCompTask for the stored
 * invite code, passing the activity and the integer 1 to the task.
 */
package com.obtanex.ui.company;

import android.view.View;

import com.obtanex.util.ContactDialog;

final class JoinConfirmListener implements View.OnClickListener {
    final JoinCompActivity activity;
    final ContactDialog dialog;
    final String inviteCode;

    JoinConfirmListener(JoinCompActivity joincompactivity, ContactDialog contactdialog, String s) {
        super();
        activity = joincompactivity;
        dialog = contactdialog;
        inviteCode = s;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        (new JoinCompTask(activity, 1)).execute(new String[] {
            inviteCode
        });
    }
}
