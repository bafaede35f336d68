/*
 * Submits the invite from InviteFragment in the background. onPreExecute runs on the UI thread,
 * shows a progress dialog and takes the title, body and (except in no-time mode) the start date
 * from the fragment. doInBackground calls the meeting service with that data. onPostExecute
 * dismisses the dialog and either finishes the activity with the new meeting id or shows the
 * returned text.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;

import java.io.File;
import java.util.Date;

class InviteSubmitTask extends AsyncTask<Void, Void, String>{
    ProgressDialog progressDialog;
    final InviteFragment fragment;
    String title, content;
    Date date;

    InviteSubmitTask(InviteFragment f){
        super();
        this.fragment = f;
    }

    /**
     * The recording is attached only when recordKey is non-empty. The time flag is false only in
     * timeMode 2, and the toggle state is passed as read now.
     */
    protected String sendInvite(Void...params){
        File recordFile = null;
        if(CommonUtils.isNotEmpty(fragment.recordKey)){
            recordFile = new File(fragment.recordKey);
        }
        String result = fragment.userManager.meetingService.createMeetingPlaceLegacy(title, content, date, fragment.invitedUsers,
            (fragment.timeMode == 2 ? false : true), fragment.toggleButton.isChecked(), recordFile, false);
        return result;
    }

    /**
     * A result such as "1_57" gives meeting id 57, which goes back in the result Intent with
     * finish=true. Any other string is shown to the user as the error message.
     */
    protected void handleResult(String result){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        if(result.startsWith("1_")){
            int meetingId = Integer.parseInt(result.split("_")[1]);
            Toast.makeText(fragment.getActivity(), R.string.qm_invite_success, Toast.LENGTH_SHORT).show();
            fragment.getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("finish", true).putExtra("meetingId", meetingId));
            fragment.getActivity().finish();
        }else{
            Toast.makeText(fragment.getActivity(), result, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return sendInvite(params);
    }

    @Override
    protected void onPostExecute(String s) {
        handleResult(s);
    }

    @Override
    protected void onPreExecute() {
        if(progressDialog == null){
            progressDialog = DialogUtils.createProgressDialog(fragment.getActivity(), fragment.getString(R.string.INFO_LOGINING));
        }
        progressDialog.show();
        title = fragment.titleEdit.getText().toString();
        content = fragment.contentEdit.getText().toString();
        // In no-time mode date stays at its null default, so no start time is sent.
        if(fragment.timeMode != 2){
            date = new Date(fragment.selectedCalendar.getTimeInMillis());
        }
    }
}
