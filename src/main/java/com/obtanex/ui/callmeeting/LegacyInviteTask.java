/*
 * Builder-style AsyncTask that sends a legacy meeting-place invitation: callers chain the setters
 * to fill the fields and then execute it. onPreExecute shows a progress dialog, doInBackground
 * passes every field to createMeetingPlaceLegacy, and showResult dismisses the dialog before
 * checking the returned string. A result starting with "1_" shows the success string and forwards
 * the whole string to the callback. Anything else is toasted unchanged.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Task to send invitation messages
 */
@Deprecated
public class LegacyInviteTask extends AsyncTask {
    Context context;
    UserManager service;
    ProgressDialog progressDialog;

    String meetingId;
    String message;
    /**
     * Stays null unless setSendTime is called and is passed through unchanged.
     */
    Date sendTime = null;
    /**
     * notify defaults to true and urgent to false; sendPush has no setter, so every send passes
     * true.
     */
    boolean notify = true;
    boolean urgent = false;
    boolean sendPush = true;
    ArrayList invitees;
    File attachment = null;

    ResultCallback callback;

    public LegacyInviteTask(Context context, UserManager service) {
        this.context = context;
        this.service = service;
    }

    /**
     * Each setter returns this, so calls can be chained before execute().
     */
    public LegacyInviteTask setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public LegacyInviteTask setAttachment(File file) {
        this.attachment = file;
        return this;
    }

    public LegacyInviteTask setInvitees(ArrayList invitees) {
        this.invitees = invitees;
        return this;
    }

    public LegacyInviteTask setSendTime(Date sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public LegacyInviteTask setNotify(boolean notify) {
        this.notify = notify;
        return this;
    }

    protected String send(Void... params) {
        return this.service.meetingService
                .createMeetingPlaceLegacy(meetingId, message, sendTime, invitees, sendPush, notify, attachment, urgent);
    }

    protected void showResult(String result) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        // result must be non-null here, because a null from the service would throw on startsWith.
        if (result.startsWith("1_")) {
            // The text after the first underscore must parse as an int. For example, "1_42"
            // passes, while "1_" splits to just ["1"] and throws an index exception before the
            // toast.
            Integer.parseInt(result.split("_")[1]);
            Toast.makeText(context, R.string.qm_invite_success, Toast.LENGTH_SHORT).show();
            if (this.callback != null) {
                // The callback receives the raw string, for example "1_42", not the parsed number.
                this.callback.onResult(result);
            }
        } else {
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
        }
    }

    public LegacyInviteTask setMeetingId(String meetingId) {
        this.meetingId = meetingId;
        return this;
    }

    public LegacyInviteTask setUrgent(boolean urgent) {
        this.urgent = urgent;
        return this;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return send();
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        if (this.progressDialog == null) {
            // The dialog is created only when the field is still null and shows the INFO_LOGINING
            // string.
            this.progressDialog = DialogUtils.createProgressDialog(context, context
                    .getString(R.string.INFO_LOGINING));
        }
        this.progressDialog.show();
    }
}
