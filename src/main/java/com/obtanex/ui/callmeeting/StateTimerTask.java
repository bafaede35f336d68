/*
 * Runnable that the state handler posts to itself; each run sends message 1 to redraw the
 * countdown and state.
 */
package com.obtanex.ui.callmeeting;

import android.os.Message;

final class StateTimerTask implements Runnable {
  final MeetingOverviewFragment2 fragment;

  StateTimerTask(MeetingOverviewFragment2 fragment) {
    this.fragment = fragment;
  }

  public void run() {
    Message msg = Message.obtain();
    msg.what = 1;
    fragment.handler.sendMessage(msg);
  }
}
