/*
 * Sends a code 200 reply for the owner's meeting in the background behind a loading dialog. A
 * result of "1" moves the meeting out of the inbox, opens MeetingInvitedInto and finishes the
 * owner. Any other result is shown as a long toast, and the owner stays open.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;

class EnterMeetingTask extends AsyncTask {
    final MeetingInvitedDetails owner;
    ProgressDialog progressDialog;

    EnterMeetingTask(MeetingInvitedDetails owner) {
        this.owner = owner;
    }

    /**
     * Post reply 200 for the meeting
     */
    protected String checkMeeting(Void... params) {
        return owner.service.meetingService.replyJoinInvite(owner.meeting.meetingId, 200, null);
    }

    protected void showResult(String result) {
        super.onPostExecute(result);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // A null result and any string other than "1" go to the else branch, which shows the raw
        // result text as the toast.
        if (result != null && result.equals("1")) {
            com.obtanex.dal.dao.DaoManager.getMeetingDao().moveOutOfInBox(owner.meeting.meetingId);

            Intent intent = new Intent(owner, MeetingInvitedInto.class);
            // The extra "meetingid" carries owner.meetingId, while the inbox update above uses
            // owner.meeting.meetingId.
            intent.putExtra("meetingid", owner.meetingId);

            owner.startActivity(intent);
            owner.finish();
        } else {
            Toast.makeText(owner, result, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return checkMeeting();
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (progressDialog == null) {
            progressDialog = DialogUtils.createProgressDialog(owner, owner.getString(R.string.loading));
        }
        progressDialog.show();
    }
}
