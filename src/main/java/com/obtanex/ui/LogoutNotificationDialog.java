/*
 * Activity showing the logout notification layout; its single button is handled by a
 * LogoutClickListener bound to this activity.
 */
package com.obtanex.ui;

import android.os.Bundle;

import com.obtanex.quameeting.R;

public class LogoutNotificationDialog extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logout_notification_dialog);
        findViewById(R.id.button1).setOnClickListener(new LogoutClickListener(this));
    }

}
