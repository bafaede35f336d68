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
        // An existing GetPrivilegeActivity in the task is reused and activities above it close. This
        // listener does not call finish.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
