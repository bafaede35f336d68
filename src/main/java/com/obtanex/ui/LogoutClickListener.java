/*
 * Closes the logout notification activity and opens the login screen when its button is tapped.
 */
package com.obtanex.ui;

import android.content.Intent;
import android.view.View;

final class LogoutClickListener implements View.OnClickListener {
    final LogoutNotificationDialog dialog;

    LogoutClickListener(LogoutNotificationDialog activity) {
        dialog = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.finish();
        Intent intent = new Intent(dialog, LoginActivity.class);
        dialog.startActivity(intent);
    }
}
