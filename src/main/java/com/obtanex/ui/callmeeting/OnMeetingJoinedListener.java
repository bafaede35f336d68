/*
 * Callback the hosting activity implements to learn that entering the meeting succeeded.
 */
package com.obtanex.ui.callmeeting;

public interface OnMeetingJoinedListener {
  void onJoinSuccess();
}
