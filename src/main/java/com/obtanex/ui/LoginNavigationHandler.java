/*
 * Ignores the message contents: any message opens MainActivity with extra login=1, finishes the
 * login screen and then closes the progress dialog that a successful login left open.
 */
package com.obtanex.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class LoginNavigationHandler extends Handler {
    final LoginActivity activity;

    LoginNavigationHandler(LoginActivity context) {
        super();
        activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("login", 1);
        activity.startActivity(intent);
        activity.finish();

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

}
