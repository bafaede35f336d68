/*
 * Forwards each push callback to the fragment's handler as a what-0 message whose obj is the
 * packet ID, moving handling onto that handler's thread; the topic and message text are dropped.
 */
package com.obtanex.ui.callmeeting.callout;

import android.os.Handler;
import android.os.Message;

import com.obtanex.bll.service.push.IPushCallbackStub;

final class PushMessageBridge extends IPushCallbackStub {
    final MeetingUsersCalloutFragment owner;
    
    PushMessageBridge(MeetingUsersCalloutFragment fragment) {
        this.owner = fragment;
    }
    
    public void onPushMessage(String topic, String message, String packetId) {
        Handler handler = this.owner.handler;
        Message localMessage = Message.obtain(this.owner.handler, 0, packetId);
        handler.sendMessage(localMessage);
    }
}
