/*
 * On each broadcast it receives, restarts the application's UDP push if an active network exists.
 * It also records when that happened in a static field shared by all instances.
 */
package com.obtanex.bll.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.obtanex.ui.LingxiApplication;

import java.util.Date;

public class PhoneStatReceiver extends BroadcastReceiver {

    /**
     * Set when the class loads and refreshed on each push restart; here it is only written to the
     * log.
     */
    private static Date lastCheckTime;

    static {
        lastCheckTime = new Date();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("PhoneStatReceiver", "PhoneStatReceiver");
        Log.i("PhoneStatReceiver", lastCheckTime.getTime() + "");
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // With no active network this is null, so push is not started and the stored time is kept.
        if (ni != null) {
            LingxiApplication.getInstance().startUdpPush();
            lastCheckTime = new Date();
        }
    }
}
