/*
 * Asks the server, off the main thread, whether a version newer than the installed one exists. It
 * posts the HttpResult to MainActivity's handler as what 0, the case MainHandler passes to
 * showUpdateIfNeeded. Any exception is printed and nothing is posted.
 */
package com.obtanex.ui;

import android.content.pm.PackageManager;
import android.os.Message;

import com.obtanex.util.HttpResult;

final class VersionCheckThread extends Thread {
    final MainActivity activity;

    VersionCheckThread(MainActivity context) {
        super();
        activity = context;
    }

    @Override
    public void run() {
        try {
            PackageManager packageManager = activity.getPackageManager();
            int versionCode;
            versionCode = packageManager.getPackageInfo(
                    activity.getPackageName(), 0).versionCode;

            HttpResult result = activity.userManager.checkUpdate(versionCode);

            Message msg = new Message();
            msg.what = 0;
            msg.obj = result;
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
