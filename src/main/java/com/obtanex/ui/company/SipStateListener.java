/*
 * Push callback that forwards only respSipState commands to the fragment's main handler, as a
 * message with what 0 and the data string as obj. Every other command, including null, is dropped.
 */
package com.obtanex.ui.company;

import android.os.Message;

import com.obtanex.bll.service.push.IPushCallbackStub;

final class SipStateListener extends IPushCallbackStub {
    final CompanyDetailFragment fragment;
    
    SipStateListener(CompanyDetailFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onPushMessage(String cmd, String s, String data) {
        // update sip state
        if (cmd != null) {
            if (cmd.equals("respSipState")) {
                fragment.mainHandler.sendMessage(
                        Message.obtain(fragment.mainHandler,
                                0, data));
            }
        }
    }
}
