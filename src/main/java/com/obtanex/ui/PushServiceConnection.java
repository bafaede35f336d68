package com.obtanex.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.obtanex.bll.service.push.IPushServiceStub;

/**
 * Keeps the bound push interface in app.pushBinder and registers app.pushListener on connect.
 */
final class PushServiceConnection implements ServiceConnection {
    final LingxiApplication app;

    PushServiceConnection(LingxiApplication app) {
        this.app = app;
    }

    public void onServiceConnected(ComponentName className, IBinder service) {
        app.pushBinder = IPushServiceStub.asInterface(service);
        try {
            app.pushBinder.registerCallback(app.pushListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onServiceDisconnected(ComponentName className) {
        // Cleared when the service disconnects, so users of pushBinder must check for null.
        app.pushBinder = null;
    }
}
