/*
 * Requests an SMS or voice verification code from the server and, on success, starts the 60-step
 * resend countdown. Before executing it with params phone and channel, the click listeners disable
 * both code buttons and set the activity's sending flag. Each handled failure branch re-enables
 * the buttons so the user can retry. The progress dialog is created in onPreExecute and dismissed
 * first in onPostExecute, through the field shared with the other tasks.
 */
package com.obtanex.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.DeviceInfo;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeTask extends AsyncTask<String, Void, HttpResult> {
    final RegistFirstActivity activity;

    SendCodeTask(RegistFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    protected HttpResult doInBackground(String... params) {
        return requestCode(params);
    }

    protected HttpResult requestCode(String... params) {
        Map<String, String> data = new HashMap();
        data.put("phone", params[0]);
        data.put("channel", params[1]);
        data.put("flag", "0");

        String deviceId;
        DeviceInfo device = new DeviceInfo(activity.activity);
        // A device identifier that DeviceInfo reports as null is sent as an empty string, so the
        // request map holds no null values.
        if (device.getDeviceId() == null) {
            deviceId = "";
        } else {
            deviceId = device.getDeviceId();
        }

        String androidId;
        if (device.getAndroidId() == null) {
            androidId = "";
        } else {
            androidId = device.getAndroidId();
        }

        String macAddress;
        if (device.getMacAddress() == null) {
            macAddress = "";
        } else {
            macAddress = device.getMacAddress();
        }

        data.put("imei", deviceId);
        data.put("android_id", androidId);
        data.put("mac_address", macAddress);

        return activity.userManager.conferenceCallService.callApi("getcredit", data);
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        handleResult(result);
    }

    protected void handleResult(HttpResult result) {
        super.onPostExecute(result);
        activity.progressDialog.dismiss();

        if (result.errorType == 1) {
            try {
                // Created up front but scheduled only after the server reports success. On any
                // other outcome it is dropped unused.
                CountdownTimerTask task = new CountdownTimerTask(this);

                JSONObject json = new JSONObject(result.errorMessage);
                // getString also accepts numeric JSON values, so "st" and "tindex" parse whether
                // sent as text or numbers. A missing field jumps to the JSONException handler.
                int st = Integer.parseInt(json.getString("st"));
                int tindex = Integer.parseInt(json.getString("tindex"));

                if (st != 1) {
                    activity.getVcodeButton.setEnabled(true);
                    activity.voiceVcodeButton.setEnabled(true);
                    Toast.makeText(activity.activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    // At tindex 5 or more, the status line shows a limit message for the channel
                    // chosen by sending: voice when true, SMS otherwise.
                    if (tindex >= 5) {
                        if (activity.sending) {
                            activity.sendStatusView.setText("你获取语音验证码的次数已经超过5次.");
                        } else {
                            activity.sendStatusView.setText("你获取短信验证码的次数已经超过5次.");
                        }

                    }
                    // Resets the flag so a failed voice request does not leave the countdown in
                    // voice mode.
                    activity.sending = false;
                    return;
                }

                if (activity.sending) {
                    activity.sendStatusView.setText("我们给你发送了一条语音，请将语音中的验证码填写在下面");
                    // A missing "outphone" makes getString throw. That reaches the catch block,
                    // which re-enables both buttons and skips the countdown.
                    String message = json.getString("outphone");
                    if (message != null) {
                        RegistFirstActivity.showIncomingPhoneDialog(activity, message);
                    }
                } else {
                    activity.sendStatusView.setText("我们给你发送了一条短信，请将短信中的验证码填写在下面");
                }

                // A daemon timer ticks every 1100 ms after an initial 1100 ms delay. Starting at
                // 60, the buttons unlock after 60 ticks, about 66 seconds.
                activity.timer = new Timer(true);
                activity.countdown = 60;
                activity.timer.schedule(task, 1100, 1100);
            } catch (JSONException e) {
                e.printStackTrace();
                activity.getVcodeButton.setEnabled(true);
                activity.voiceVcodeButton.setEnabled(true);
            }
        } else if (result.errorType == 2) {
            activity.getVcodeButton.setEnabled(true);
            activity.voiceVcodeButton.setEnabled(true);
            Toast.makeText(activity.activity, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            activity.getVcodeButton.setEnabled(true);
            activity.voiceVcodeButton.setEnabled(true);
            Toast.makeText(activity.activity, R.string.regist_first_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog = DialogUtils.createProgressDialog(activity.activity, "正在获取验证码");
        activity.progressDialog.show();
    }
}
