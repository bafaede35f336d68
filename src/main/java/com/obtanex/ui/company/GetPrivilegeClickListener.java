package com.obtanex.ui.company;

import android.content.Intent;
import android.view.View;

import com.obtanex.util.ContactDialog;

final class GetPrivilegeClickListener implements View.OnClickListener {
    final JoinCompActivity activity;
    final ContactDialog dialog;

    GetPrivilegeClickListener(JoinCompActivity joincompactivity, ContactDialog contactdialog) {
        super();
        activity = joincompactivity;
        dialog = contactdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(activity, GetPrivilegeActivity.class);
        // 0x4000000 is FLAG_ACTIVITY_CLEAR_TOP, so an existing GetPrivilegeActivity in the task is
        // reused and activities above it close. This listener does not call finish.
        intent.setFlags(0x4000000);
        activity.startActivity(intent);
    }
}
