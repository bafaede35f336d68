package com.obtanex.ui.group;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the dialog; it keeps the activity reference but never
 * uses it.
 */
final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final GroupChatroomActivity activity;

    DismissClickListener(GroupChatroomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
