/*
 * Creates a new conference call, or adds members to the running one, and updates the call screen
 * with the outcome. doInBackground first checks payment for two-entry lists when the user has no
 * pay_user setting. It then sets each contact's isReg from talkablePhones, calls createMeeting or
 * addMeetingMembers depending on inConference, and may send invite SMS. onPostExecute dismisses
 * the shared progress dialog and then does one of three things. It shows the recharge hint, shows
 * a retry dialog, or switches the fragment into conference state using the meeting found by the
 * returned roomid.
 */
package com.obtanex.ui.call;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.obtanex.common.count.StatAgent;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.HttpResult;

import java.util.ArrayList;

import org.json.JSONObject;

class CreateConferenceTask extends AsyncTask<Void, Void, HttpResult> {
    
    final CallFragment fragment;
    /**
     * This is the caller's list, not a copy, and the isReg values below are written into its
     * entries in place.
     */
    ArrayList contacts;

    public CreateConferenceTask(CallFragment fragment, ArrayList users) {
        this.fragment = fragment;
        contacts = users;
    }

    protected HttpResult createConference(Void... params) {
        HttpResult result = null;

        // A null or empty list sends no request, and result stays null.
        if (contacts != null && contacts.size() > 0) {
            
            //检查是否为付费用户
            String payUser = fragment.userSession.getSetting("pay_user" + fragment.userSession.getUserId());
            // The payment gate applies only when the pay_user setting is empty, the list has
            // exactly two entries and chargeUser returns false. It returns errorType -1 with the
            // second entry's mobile as the message, so for [A, B] the message is B's mobile.
            if (CommonUtils.isEmpty(payUser) && contacts.size()==2 && !fragment.userSession.conferenceCallService.chargeUser(fragment.userSession.getUserId())){
                result=new HttpResult();
                result.errorType=-1;
                result.errorMessage=((ConferenceCallUserInfo)contacts.get(1)).mobile;
                return result;
            }
            
            //设置通讯录中用户的注册状态
            for (ConferenceCallUserInfo user1 : (ArrayList<ConferenceCallUserInfo>)contacts) {
                // isReg on every contact is overwritten here, so any value the caller set is lost.
                if (fragment.talkablePhones.contains(user1.mobile))
                    user1.isReg = 1;
                else
                    user1.isReg = 0;
            }

            // inConference decides the request: false creates a meeting using includeSelf and
            // internationalCall, and true adds these contacts to callSession.
            if (!fragment.inConference) {
                result = fragment.userSession.conferenceCallService.createMeeting(contacts, fragment.includeSelf, fragment.internationalCall);
            } else {
                result = fragment.userSession.conferenceCallService.addMeetingMembers(fragment.callSession, contacts);
            }
        }

        //发送短信
        try {
            // SMS sending runs on the background thread, and only when the box was ticked and the
            // reply's st is 1. Any exception is printed, and the result is still returned.
            if (fragment.sendSmsChecked && result.errorType == 1) {
                JSONObject rootJson = new JSONObject(result.errorMessage);
                if (rootJson.getInt("st") == 1) {
                    // ads must have at least two entries, because ads[1] is used as the invite
                    // text.
                    String[] ads = fragment.userSession.getAdByCode(103);
                    for (int i = 0; i < contacts.size(); i++) {
                        ConferenceCallUserInfo user = (ConferenceCallUserInfo) contacts.get(i);
                        // After the loop above, isReg 0 already means the mobile is not in
                        // talkablePhones, so the first two tests agree. The isMobile11 check then
                        // decides who gets the SMS.
                        if (!fragment.talkablePhones.contains(user.mobile) && user.isReg == 0 && CommonUtils.isMobile11(user.mobile)) {
                            com.obtanex.util.SMS.sendInviteSms(fragment.activity, CommonUtils.normalizePhone(user.mobile),
                                    ads[1]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public ArrayList getContacts() {
        return contacts;
    }

    protected void onCreateResult(HttpResult result) {
        if (fragment.progressDialog != null)
            fragment.progressDialog.dismiss();
        try {
            if (result != null && !CommonUtils.isEmpty(result.errorMessage)) {
                // -1 is the value the payment gate in createConference sets, and it leads to the
                // recharge hint instead of a retry dialog.
                if (result.errorType==-1)
                    fragment.showMultiCallRechargeHint();
                else if (result.errorType != 1) {
                    fragment.showRetryDialog(result.errorMessage, false);
                    StatAgent.trackEvent("click_mulcall_fail", "多方通话失败");
                } else if (result.errorType == 1) {
                    StatAgent.trackEvent("click_mulcall_success", "多方通话成功");
                    JSONObject rootJson = new JSONObject(result.errorMessage);
                    if (rootJson.getInt("st") == 1) {
                        fragment.roundButtonLayout.setMode(3);
                        // With self included, the cancel button gets the call_talk_no_text label
                        // and talkEnabled becomes true; without self, the button is hidden.
                        if (fragment.includeSelf)
                        {
                            fragment.cancelButton.setText(fragment.getString(R.string.call_talk_no_text));
                            fragment.cancelButton.setVisibility(View.VISIBLE);
                            fragment.talkEnabled = true;
                        } else
                            fragment.cancelButton.setVisibility(View.GONE);

                        // Each mobile enters addedPhones once, and the contact pickers later
                        // receive this list as numbers to pass along.
                        for (ConferenceCallUserInfo user1 : (ArrayList<ConferenceCallUserInfo>) contacts) {
                            if (!fragment.addedPhones.contains(user1.mobile))
                                fragment.addedPhones.add(user1.mobile);
                        }
                        String roomId = rootJson.getString("roomid");
                        // callSession is replaced by the meeting found for the returned roomid,
                        // and the list is rebound to that meeting's members.
                        fragment.callSession = fragment.userSession.conferenceCallService.findMeeting(roomId);

                        // The first success sets inConference and updates the call button. Later
                        // successes only show the members-added toast.
                        if (!fragment.inConference) {
                            fragment.inConference = true;
                            Toast.makeText(fragment.activity, R.string.SUCCESS_CREATE_CONFERENCE_CALL, Toast.LENGTH_SHORT)
                                    .show();
                            fragment.updateCallButton();
                        } else
                            Toast.makeText(fragment.activity, R.string.SUCCESS_ADD_CONFERENCE_CALL, Toast.LENGTH_SHORT)
                                    .show();
                        fragment.adapter.setItems(fragment.callSession.members);
                        fragment.adapter.notifyDataSetChanged();
                        DaoManager.getPreferenceStore().putPreference(Integer.TYPE, "ExistNewCallRecorder_" + fragment.userSession.getUserId(),
                                2);

                        // commit writes the latelyHasRacharge flag synchronously on the UI thread.
                        fragment.rechargePrefs.edit().putBoolean("latelyHasRacharge", true).commit();

                        if (fragment.internationalCall)
                            fragment.nationSpinner.setVisibility(View.VISIBLE);
                        else
                            fragment.nationSpinner.setVisibility(View.GONE);
                    } else {
                        fragment.showRetryDialog(rootJson.get("msg").toString(), false);
                    }
                }
            } else {
                // For a null or empty result, the failure text is chosen by inConference: create
                // fails before a conference exists, add fails during one.
                if (!fragment.inConference)
                    fragment.showRetryDialog(fragment.getString(R.string.create_conferencecall_fail), false);
                else
                    fragment.showRetryDialog(fragment.getString(R.string.create_conferencecall_add_fail), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    @Override
    protected HttpResult doInBackground(Void... params) {
        return createConference(params);
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        onCreateResult(result);
    }

    @Override
    protected void onPreExecute() {
        if (fragment.progressDialog == null)
            fragment.progressDialog = DialogUtils.createProgressDialog(fragment.activity,fragment.getString(R.string.INFO_LOGINING));
        fragment.progressDialog.show();
        super.onPreExecute();
    }
}
