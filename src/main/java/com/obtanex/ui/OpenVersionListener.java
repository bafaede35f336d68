/*
 * Update-prompt button handler that opens the app version screen from AppUpdateDialogActivity and
 * then dismisses the dialog.
 */
package com.obtanex.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obtanex.ui.setting.AppVersionActivity;

final class OpenVersionListener implements DialogInterface.OnClickListener{
    final AppUpdateDialogActivity activity;

    OpenVersionListener(AppUpdateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, AppVersionActivity.class);
        activity.startActivity(intent);

        dialog.dismiss();
    }
}
