/*
 * Handles the JSON reply of the enter-meeting request. When st is 1, it reports success to the
 * fragment's join listener. Otherwise, eid -705 opens the dial-in popup with the server message,
 * and any other failure shows that message as a toast. A missing key or a result that is not a
 * JSONObject is caught and toasted with the exception message.
 */
package com.obtanex.ui.callmeeting;

import android.widget.Toast;

import com.obtanex.util.ResultCallback;

import org.json.JSONObject;

final class EnterMeetingCallback implements ResultCallback {
  final MeetingOverviewFragment2 fragment;

  EnterMeetingCallback(MeetingOverviewFragment2 fragment) {
    this.fragment = fragment;
  }

  public void onResult(Object resultObject) {
    try {
      JSONObject json = (JSONObject) resultObject;
      if (json.getInt("st") == 1) {
        int meetingplaceID = json.getInt("meetplaceID");
        fragment.listener.onJoinSuccess();
      } else {
        String msg = json.getString("msg");
        if (json.getInt("eid") == -705) {
          fragment.showErrorPopup(msg);
        } else {
          Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }
  }
}
