/*
 * Handler, bound to the looper of the thread that creates it, that calls MoveTitleLayout.moveTitle
 * for each MESSAGE_MOVE_TITLE message and ignores other codes.
 */
package com.obtanex.common.widget;

import android.os.Handler;
import android.os.Message;

class MoveTitleHandler extends Handler {
    static final int MESSAGE_MOVE_TITLE = 1000;

    final MoveTitleLayout owner;

    MoveTitleHandler(MoveTitleLayout layout) {
        super();

        owner = layout;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_MOVE_TITLE: {
                owner.moveTitle();

                break;
            }
        }
    }
}
