/*
 * Runs in the background to fetch whatever call details are missing before dialing into a meeting,
 * then places the call on the UI thread. doInBackground delegates to requestCallNumber, which
 * queries the meeting service through the fragment's userManager. onPostExecute hands the
 * resulting string to handleCallResult. The string "1" means success, and any other non-null text
 * is an error message shown to the user.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;

class DialCallTask extends AsyncTask<Void, Void, String> {

  ProgressDialog progressDialog;
  final MeetingOverviewFragment2 fragment;

  DialCallTask(MeetingOverviewFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  protected void onPreExecute() {
    if (progressDialog == null) {
      progressDialog = DialogUtils.createProgressDialog(fragment.getActivity(), fragment.getString(R.string.loading));
    }
    progressDialog.show();
  }

  /**
   * Asks the server only for data that is missing: first a relation code when the caller has no
   * phone, then a call-in number when the meeting has none. Example: the phone is empty and
   * getRelationCode returns "1", so the method moves on; dialNumber is already set, so it yields
   * "1".
   */
  protected String requestCallNumber(Void... params) {
    String result = null;
    if (CommonUtils.isEmpty(fragment.caller.phone)) {
      result = fragment.userManager.meetingService.getRelationCode(fragment.meeting, fragment.caller);
      // A null reply falls through to the next step. Only a non-null reply other than "1" stops
      // the task and becomes the toast text.
      if (result != null && !result.equals("1")) {
        return result;
      }
    }
    if (CommonUtils.isEmpty(fragment.meeting.dialNumber)) {
      result = fragment.userManager.meetingService.getCallinNumber(fragment.meeting);
      if (result != null && !result.equals("1")) {
        return result;
      }
    }
    // Also reached when both fields were already present or both requests returned null, so
    // dialing goes ahead with the current values.
    return "1";
  }

  protected void handleCallResult(String result) {

    if (progressDialog != null) {
      progressDialog.dismiss();
    }

    if ("1".equals(result)) {
      // The comma makes the dialer pause after the meeting number before it sends the caller's
      // phone digits.
      Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + fragment.meeting.dialNumber + "," + fragment.caller.phone));
      fragment.startActivity(intent);
    } else {
      if (CommonUtils.isEmpty(result)) {
        Toast.makeText(fragment.getActivity(), R.string.err_request, Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(fragment.getActivity(), result, Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  protected String doInBackground(Void... params) {
    return requestCallNumber(params);
  }

  @Override
  protected void onPostExecute(String result) {
    handleCallResult(result);
  }

}
