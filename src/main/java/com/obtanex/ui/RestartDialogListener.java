/*
 * Dismisses the dialog and then ends the app's process. When Build.VERSION.SDK reads "8", the API
 * level 8 case, it kills its own process. On any other level it asks ActivityManager to restart
 * the package and then calls System.exit(0).
 */
package com.obtanex.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

final class RestartDialogListener implements DialogInterface.OnClickListener {
    final Context context;

    RestartDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        dialog.dismiss();

        String androidSDK = Build.VERSION.SDK.trim();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (androidSDK.equals("8")) {
            android.os.Process.killProcess(
                    android.os.Process.myPid());
        } else {
            activityManager.restartPackage(context
                    .getPackageName());
            System.exit(0);
        }
    }
}
