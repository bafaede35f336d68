/*
 * Logs every call-state change with its incoming number and, whenever a number is supplied, stores
 * it in the application's pendingMessage field, ignoring the state value.
 */
package com.obtanex.ui;

import android.telephony.PhoneStateListener;
import android.util.Log;

final class CallStateListener extends PhoneStateListener {
    final LingxiApplication app;

    CallStateListener(LingxiApplication context) {
        super();
        app = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        Log.i("onCallStateChanged", "" + incomingNumber);
        if( incomingNumber != null ) {
            app.pendingMessage = incomingNumber;
        }
    }
}
