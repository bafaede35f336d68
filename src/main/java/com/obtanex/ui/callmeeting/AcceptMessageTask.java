/*
 * Sends a reply with code 201 for the owner's meeting on a background thread, with a progress
 * dialog before and a toast after. onPreExecute shows the dialog, doInBackground calls sendAccept,
 * and onPostExecute passes the returned string to showResult, which dismisses the dialog and
 * closes the owner.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.util.DialogUtils;

class AcceptMessageTask extends AsyncTask {
    final MeetingInvitedInto owner;
    private ProgressDialog progressDialog;

    AcceptMessageTask(MeetingInvitedInto owner) {
        this.owner = owner;
    }

    protected String sendAccept(Integer... request) {
        String result = null;
        // When locked is any value other than 0, no request is made and null is returned;
        // showResult then shows the failure toast.
        if (owner.meeting.locked == 0) {
            result = owner.service.meetingService.replyJoinInvite(owner.meeting.meetingId, 201, null);
        }
        return result;
    }

    protected void showResult(String result) {
        if ("1".equals(result)) {
            Toast.makeText(owner, "接受消息发送成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner, "接受消息发送失败", Toast.LENGTH_SHORT).show();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The owner activity finishes after both the success and the failure toast.
        owner.finish();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendAccept();
    }


    @Override
    protected void onPostExecute(Object result) {
        showResult((String)result);
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog == null) {
            progressDialog = DialogUtils
                    .createProgressDialog(owner, "正在发送接受请求");
        }
        progressDialog.show();
    }
}
