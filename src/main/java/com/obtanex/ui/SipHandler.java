/*
 * Runs SIP actions on the handler's thread: what 0 starts the SIP client, and what 1 calls the
 * phone field of a JSON string carried in obj. Other what values are ignored.
 */
package com.obtanex.ui;

import android.os.Handler;
import android.os.Message;

import com.obtanex.bll.sip.SipClientHolder;

import org.json.JSONException;
import org.json.JSONObject;

final class SipHandler extends Handler {
    final LingxiApplication app;

    SipHandler(LingxiApplication context) {
        super();
        app = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                SipClientHolder.getSipClient().start();
                break;
            case 1:
                String calleeId = null;

                try {
                    JSONObject jsonObject = new JSONObject((String) msg
                            .obj);
                    // If obj is not valid JSON or lacks phone, the error is printed and call
                    // receives null.
                    calleeId = jsonObject.getString("phone");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                SipClientHolder.getSipClient().call(calleeId);
                break;
        }
    }
}
