/*
 * Receives the login outcome broadcast, tagged with id 1, and turns a successful server reply into
 * the signed-in state. It saves the user's settings and session token, starts contact sync,
 * profile and nation-code fetches, meeting-service requests and the SIP login, then schedules
 * navigation after a delay. Transport and server errors are shown to the user, and outcomes other
 * than full success end by dismissing the progress dialog.
 */
package com.obtanex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.obtanex.common.AppContext;
import com.obtanex.common.config.MeetingConfig;
import com.obtanex.bll.sip.SipClientHolder;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.ui.contact.ContactSyncThread;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.HttpResult;
import com.obtanex.util.SignUtil;

import org.json.JSONObject;

final class LoginResultReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    LoginResultReceiver(LoginActivity context) {
        super();
        activity = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an id extra default to 0 and are ignored.
        switch (intent.getIntExtra("id", 0)) {
            case 1:
                HttpResult result = intent.getParcelableExtra("HttpResult");

                // Only errorType 1 is handled as a received reply; any other value is reported
                // through the result's own showError.
                if (result.errorType != 1) {
                    result.showError(activity);
                } else {
                    JSONObject jo;
                    try {
                        // For a received reply, errorMessage carries the response body as JSON,
                        // e.g. {"st":1,"uid":42,...}.
                        jo = new JSONObject(result.errorMessage);

                        // st is the server status; any value but 1 shows the server's msg text and
                        // then falls through to the dialog dismissal below.
                        if (jo.getInt("st") != 1) {
                            Toast.makeText(activity, jo.getString("msg"),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            activity.userManager.saveSetting(
                                    "scan_pd",
                                    activity.passwordEdit.getText().toString().trim());
                            MeetingConfig.token = activity.sessionID;
                            activity.userManager.saveSetting(
                                    "sessionid", MeetingConfig.token);

                            // getInt and getString throw when a key is missing, so a reply lacking
                            // uid, userphone, new_user, username, intro, pk or checkcode jumps to
                            // the catch, keeping whatever settings were already saved.
                            final int uid = jo.getInt("uid");
                            final String userphone = jo.getString("userphone");
                            JSONObject jsonObject = jo.getJSONObject("new_user");
                            final int meeting_place_invite = jsonObject.getInt("meeting_place_invite");

                            activity.userManager.setUserId(uid);
                            activity.userManager.saveSetting(
                                    "phone",
                                    userphone);
                            activity.userManager.saveSetting(
                                    "username",
                                    jo.getString("username"));
                            activity.userManager.saveSetting("meeting_place_invite", "" + meeting_place_invite);
                            // Example: meeting_place_invite 1 stores "1" in both newcomer
                            // settings; 0 or any other value stores "-1".
                            if (meeting_place_invite == 1) {
                                activity.userManager.saveSetting("newcomer_number_invited", "1");
                                activity.userManager.saveSetting("newcomer_number_meeting", "1");
                            } else {
                                activity.userManager.saveSetting("newcomer_number_invited", "-1");
                                activity.userManager.saveSetting("newcomer_number_meeting", "-1");
                            }

                            // avatar is the only key here that is optional.
                            if (jo.has("avatar")) {
                                activity.userManager.saveSetting(
                                        "avatarurl",
                                        jo.getString("avatar"));
                            }
                            activity.userManager.saveSetting(
                                    "sign",
                                    jo.getString("intro"));
                            LingxiApplication.sessionKey = userphone;
                            AppContext.getInstance().setPushId(uid);
                            final String pk = jo.getString("pk");
                            activity.userManager.setPk(pk);
                            SignUtil.setCheckCode(jo.getString("checkcode"));
                            // DaoManager is reset before the contact sync thread starts, so the
                            // sync runs against the reset DAOs.
                            DaoManager.resetAll();
                            ContactSyncThread thread = new ContactSyncThread(context, null);
                            thread.start();

                            activity.userManager.fetchUserInfo(uid,
                                    4);
                            // Nation codes are fetched only if none are held yet.
                            if (activity.userManager.getNationCodes() == null) {
                                activity.userManager.fetchNationCode();
                            }

                            LingxiApplication app = (LingxiApplication) activity
                                    .getApplication();
                            app.initUser(uid);

                            activity.userManager.meetingService.requestInviteTemplate();
                            activity.userManager.meetingService.requestMessageBox();
                            // SIP login uses the phone number from the reply and the untrimmed
                            // password text from the field.
                            SipClientHolder.getSipClient().login(userphone,
                                    activity.passwordEdit.getText().toString());
                            String sipFlag = activity.userManager.getSetting(
                                    "sip_" + uid);

                            // An empty or absent per-user sip_<uid> setting counts as on, so SIP
                            // connects by default; e.g. sip_42 = "off" skips connect.
                            if (CommonUtils.isEmpty(sipFlag)
                                    || "on"
                                    .equals(sipFlag)) {
                                SipClientHolder.getSipClient().connect();
                            }
                            activity.userManager.companyManager.setReloadFlag(true);
                            activity.userManager.meetingService.requestAnswerNumber();
                            if( activity.progressDialog != null ) {
                                activity.progressDialog.setMessage("初始化数据，请稍等...");
                            }
                            LingxiApplication.clearUserData(uid);
                            // After 5000 ms the delayed message is what moves the user on to the
                            // main screen; the break below leaves the switch before the dismissal
                            // block.
                            activity.handler.sendMessageDelayed(Message.obtain(), 5000);
                            // the progress dialog is closed by the delayed handler
                            break;
                        }
                    } catch (Exception e) {
                        // JSON errors are only printed; execution continues to the dismissal below
                        // and the user stays on the login screen.
                        e.printStackTrace();
                    }
                }
                // Reached on a transport error, a non-1 status or an exception, never on full
                // success.
                if( activity.progressDialog != null ) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                break;
        }
    }
}
