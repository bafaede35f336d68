/*
 * Sends a code 202 reply that carries owner.reason for the owner's meeting in the background,
 * behind a progress dialog. showResult dismisses the dialog. When the reply is "1", it shows a
 * success toast and finishes the owner; otherwise it toasts the raw result and leaves the owner
 * open.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.util.DialogUtils;

class RefuseMessageTask extends AsyncTask {
    final MeetingInviteRefust owner;
    private ProgressDialog progressDialog;

    RefuseMessageTask(MeetingInviteRefust owner) {
        this.owner = owner;
    }

    /**
     * Send a refuse message
     */
    protected String sendRefuse(Integer... params) {
        String result = null;
        // When locked is any value other than 0, the request is skipped and null is returned,
        // which leads to the else branch in showResult.
        if (owner.meeting.locked == 0) {
            result = owner.service.meetingService.replyJoinInvite(owner.meeting.meetingId, 202, owner.reason);
        }
        return result;
    }

    protected void showResult(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Calling equals on the constant keeps a null result from throwing.
        if ("1".equals(result)) {
            Toast.makeText(owner, "拒绝消息发送成功", Toast.LENGTH_SHORT).show();
            owner.finish();
        } else {
            Toast.makeText(owner, result, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRefuse();
    }


    @Override
    protected void onPostExecute(Object result) {
        showResult((String)result);
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog == null) {
            progressDialog = DialogUtils
                    .createProgressDialog(owner, "正在发送拒绝请求");
        }
        progressDialog.show();
    }
}
