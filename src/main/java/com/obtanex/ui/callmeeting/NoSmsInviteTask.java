/*
 * Builder-style AsyncTask that sends a meeting-place invitation through createMeetingPlaceNoSms
 * and reads the HttpResult. Callers chain the setters and then execute; onPreExecute shows a
 * progress dialog, and doInBackground passes all fields to the service. showResult dismisses the
 * dialog and reads errorType: a value of 1 means errorMessage holds a JSON body whose st field
 * decides success. When st equals 1, it shows the success string and hands the parsed JSONObject
 * to the callback. Otherwise it toasts the server msg, the HttpResult error message or the
 * exception message.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;
import com.obtanex.util.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * A task invoking invitation web-service
 */
public class NoSmsInviteTask extends AsyncTask {
    Context context;
    UserManager service;
    ProgressDialog progressDialog;

    String meetingId;
    String message;
    /**
     * Stays null unless setSendTime is called.
     */
    Date sendTime = null;
    boolean notify = true;
    boolean urgent = false;
    /**
     * sendPush has no setter, so every send passes true.
     */
    boolean sendPush = true;
    /**
     * Passed to the service as given, and null if setInvitees was never called.
     */
    ArrayList invitees;
    /**
     * No setter exists for attachment here, so null is always passed.
     */
    File attachment = null;

    ResultCallback callback;

    public NoSmsInviteTask(Context context, UserManager service) {
        this.context = context;
        this.service = service;
    }

    public NoSmsInviteTask setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public NoSmsInviteTask setMeetingId(String meetingId) {
        this.meetingId = meetingId;
        return this;
    }

    public NoSmsInviteTask setInvitees(ArrayList invitees) {
        this.invitees = invitees;
        return this;
    }

    public NoSmsInviteTask setSendTime(Date sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public NoSmsInviteTask setNotify(boolean notify) {
        this.notify = notify;
        return this;
    }

    protected HttpResult send(Void... params) {
        return this.service.meetingService.createMeetingPlaceNoSms(meetingId, message, sendTime, invitees, sendPush, notify,
                attachment, urgent);
    }

    protected void showResult(HttpResult result) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

        if (result == null) {
            // A null HttpResult gets a fixed failure toast rather than any server text.
            Toast.makeText(this.context, "请求失败", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Only errorType 1 is parsed as JSON; any other value shows getErrorMessage as is.
                if (result.errorType == 1) {
                    // For example, a body of {"st":1} leads to success, while {"st":0,"msg":"..."}
                    // toasts that msg.
                    JSONObject jObj = new JSONObject(result.errorMessage);
                    if (jObj.getInt("st") == 1) {
                        Toast.makeText(context, R.string.qm_invite_success, Toast.LENGTH_SHORT).show();
                        if (this.callback != null) {
                            // Unlike LegacyInviteTask, this callback receives the parsed
                            // JSONObject instead of a string.
                            this.callback.onResult(jObj);
                        }
                    } else {
                        Toast.makeText(this.context, jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this.context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A JSONException from a malformed body or a missing st or msg key ends here, and
                // its message is toasted.
                e.printStackTrace();
                Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public NoSmsInviteTask setUrgent(boolean urgent) {
        this.urgent = urgent;
        return this;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return send();
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((HttpResult) result);
    }

    @Override
    protected void onPreExecute() {
        if (this.progressDialog == null) {
            this.progressDialog = DialogUtils.createProgressDialog(
                    this.context,
                    this.context.getString(R.string.INFO_LOGINING)
            );
        }
        this.progressDialog.show();
    }
}
