/*
 * Plain Handler bound to the looper of the thread that builds it; the touch listener posts its
 * recording start and stop tasks through it.
 */
package com.obtanex.ui.chatroom;

import android.os.Handler;

final class RecordHandler extends Handler{
    final ThemeDiscussRecordTouchListener touchListener;

    RecordHandler(ThemeDiscussRecordTouchListener touchListener){
        this.touchListener = touchListener;
    }
}
