package com.obtanex.ui;

import android.os.Message;

import com.obtanex.bll.service.push.IPushCallbackStub;

/**
 * Relays push actions to app.handler: "setSipOn" as what 0 and "setSipCallEnd" as what 1, with
 * data as obj. Other actions are ignored.
 */
final class SipEventRelay extends IPushCallbackStub {
    final LingxiApplication app;

    SipEventRelay(LingxiApplication app) {
        this.app = app;
    }

    @Override
    public void onPushMessage(String action, String fromUserId, String data) {
        if (action.equals("setSipOn")) {
            this.app.handler.sendMessage(Message.obtain(this.app.handler, 0, data));
        } else if (action.equals("setSipCallEnd")) {
            this.app.handler.sendMessage(Message.obtain(this.app.handler, 1, data));
        }
    }
}
