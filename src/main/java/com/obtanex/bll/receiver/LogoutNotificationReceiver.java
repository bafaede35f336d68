/*
 * Handles a forced-logout broadcast. When the uid in the intent matches the signed-in user, it
 * logs out through the application, opens the logout notification dialog in a new task and sends
 * the close-main broadcast.
 */
package com.obtanex.bll.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.ui.LingxiApplication;

public class LogoutNotificationReceiver extends BroadcastReceiver {

    /**
     * Taken from the application on the first broadcast and reused for later ones.
     */
    private UserManager userSession;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Locking on this instance makes the lazy fill of userSession and the logout steps run one
        // call at a time.
        synchronized (this) {
            if (userSession == null && LingxiApplication.getInstance() != null) {
                userSession = LingxiApplication.getInstance().getUserManager();
            }

            int userId = intent.getIntExtra("uid", 0);
            // The user id must be positive. If no one is signed in (id 0 or less), nothing
            // happens, even when the uid extra is missing and defaults to 0.
            if (userSession.getUserId() > 0
                    && userId == userSession.getUserId()) {
                LingxiApplication.getInstance().logout();
                Intent i = new Intent(
                        "com.obtanex.quameeting.ui.LogoutNotificationDialog");
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                Intent intent1 = new Intent(
                        "com.obtanex.quameeting.close.main");
                context.sendBroadcast(intent1);
            }
        }
    }

}
