/*
 * When the device finishes booting, starts the app's background services. Two are started by
 * action string and limited to this package, and the phone-state listening service is started by
 * class. A broadcast with any other action is only logged.
 */
package com.obtanex.bll.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtanex.bll.service.incall.ListenPhoneStateService;
import com.obtanex.util.Logger;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.verbose("broadcastreceiver", intent.getAction());

        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            // The same empty bundle is attached to both service intents, so they carry no extras.
            Bundle bundle = new Bundle();
            Intent serverIntent = new Intent("com.obtanex.quameeting.service.csnsplatform");
            serverIntent.putExtras(bundle);
            // setPackage makes the implicit action intent resolve only inside this app, which
            // Android 5.0 and later require for startService.
            serverIntent.setPackage(context.getPackageName());
            context.startService(serverIntent);

            Intent applistintent = new Intent("com.obtanex.quameeting.lingxitable.AllAppList");
            applistintent.putExtras(bundle);
            applistintent.setPackage(context.getPackageName());
            context.startService(applistintent);

            // 监听会议号码来电，显示会议浮窗
            context.startService(new Intent(context, ListenPhoneStateService.class));
        }
    }

}
