/*
 * Click listener for a ContactDialog button: it closes the dialog, opens CreateCompActivity from
 * the stored JoinCompActivity, then finishes that activity so it is not left under the new screen.
 */
package com.obtanex.ui.company;

import android.content.Intent;
import android.view.View;

import com.obtanex.util.ContactDialog;

final class CreateCompListener implements View.OnClickListener {
    final JoinCompActivity activity;
    final ContactDialog dialog;

    CreateCompListener(JoinCompActivity joincompactivity, ContactDialog contactdialog) {
        super();
        activity = joincompactivity;
        dialog = contactdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(activity, CreateCompActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
