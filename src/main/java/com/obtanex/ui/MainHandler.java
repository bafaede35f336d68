/*
 * Runs MainActivity's main-thread work for two message types: what 0 carries an update-check
 * HttpResult, as posted by VersionCheckThread, and what 1 starts push according to the udppush
 * config value.
 */
package com.obtanex.ui;

import android.os.Handler;
import android.os.Message;

import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpResult;

final class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity context) {
        super();
        activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                HttpResult result = (HttpResult) msg.obj;
                activity.showUpdateIfNeeded(result);
                if (activity.leftMenuFragment != null) {
                    // The menu badge is refreshed only once the left menu exists; it is cast to
                    // MenuFragment.
                    MenuFragment menu = (MenuFragment) activity.leftMenuFragment;
                    menu.updateVersionPrompt();
                }
                break;
            case 1:
                // udppush "1" calls LingxiApplication.reserved, "2" starts UDP push, and any other
                // value does nothing.
                if (ConfigReader.getProperty("udppush").equals("1")) {
                    LingxiApplication.reserved(activity);
                } else if (ConfigReader.getProperty("udppush").equals("2")) {
                    LingxiApplication.getInstance().startUdpPush();
                }
                break;
        }
    }
}
