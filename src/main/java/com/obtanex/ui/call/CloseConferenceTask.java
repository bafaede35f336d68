/*
 * Ends the current conference call in the background and puts the call screen back into its idle
 * state. onPreExecute writes the per-user ExistNewCallRecorder_ preference as 2 and shows the
 * shared progress dialog. doInBackground asks the conference call service to close callSession.
 * onPostExecute dismisses the dialog. When the reply's st is 1, it leaves conference state,
 * reloads the meeting, and starts the record refresh and a balance query; other outcomes lead to a
 * retry dialog.
 */
package com.obtanex.ui.call;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.obtanex.common.count.StatAgent;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.HttpResult;

import org.json.JSONObject;

class CloseConferenceTask extends AsyncTask<Void, Void, HttpResult> {
    final CallFragment fragment;

    CloseConferenceTask(CallFragment fragment) {
        this.fragment = fragment;
    }

    protected HttpResult closeConference(Void... params) {
        return fragment.userSession.conferenceCallService.closeMeeting(fragment.callSession);
    }

    protected void onCloseResult(HttpResult result) {
        if (fragment.progressDialog != null)
            fragment.progressDialog.dismiss();
        try {
            // A null result or an empty message counts as a failure. A non-empty message whose
            // errorType is not 1 ends here with no dialog.
            if (result != null && !CommonUtils.isEmpty(result.errorMessage)) {
                if (result.errorType == 1) {
                    JSONObject rootJson = new JSONObject(result.errorMessage);
                    if (rootJson.getInt("st") == 1) {
                        fragment.nationSpinner.setVisibility(View.VISIBLE);
                        // inConference is checked again under the fragment lock, so the reset runs
                        // only while the flag is still set.
                        synchronized (fragment) {
                            if (fragment.inConference) {
                                fragment.inConference = false;
                                fragment.roundButtonLayout.setMode(2);
                                fragment.cancelButton.setText(fragment.getString(R.string.cancel));
                                fragment.cancelButton.setVisibility(View.VISIBLE);
                                // callSession is replaced by the meeting findMeeting returns for
                                // senderName, and the list is rebound to that meeting's members.
                                fragment.callSession = fragment.userSession.conferenceCallService.findMeeting(fragment.callSession.senderName);
                                fragment.adapter.setItems(fragment.callSession.members);
                                fragment.adapter.notifyDataSetChanged();
                                StatAgent.trackEvent("click_mulcall_close", "多方通话关闭");
                                Toast.makeText(fragment.activity, R.string.close_conferencecall_success, Toast.LENGTH_SHORT).show();
                                fragment.showSummaryRemind();
                                // The refresh thread starts only when pendingRefresh is false.
                                if (!fragment.pendingRefresh)
                                    new Thread(fragment.refreshTask).start();
                                fragment.queryBalance();
                            }
                        }
                    } else {
                        // The server's msg text becomes the retry dialog's message.
                        fragment.showRetryDialog(rootJson.get("msg").toString(), true);
                    }
                }
            } else {
                fragment.showRetryDialog(fragment.getString(R.string.close_conferencecall_fail), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A retry is offered only while the conference is still marked running.
            if (fragment.inConference)
                fragment.showRetryDialog(fragment.getString(R.string.close_conferencecall_fail), true);
        }
        super.onPostExecute(result);
    }

    @Override
    protected HttpResult doInBackground(Void... params) {
        return closeConference(params);
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        onCloseResult(result);
    }

    @Override
    protected void onPreExecute() {
        // The preference is written before the request is sent, so it is set even when closing
        // fails.
        DaoManager.getPreferenceStore().putPreference(Integer.TYPE, "ExistNewCallRecorder_" + fragment.userSession.getUserId(),
                2);
        // The progress dialog is created on first use and then reused through the fragment field
        // by this task and CreateConferenceTask.
        if (fragment.progressDialog == null)
            fragment.progressDialog = DialogUtils.createProgressDialog(fragment.activity,fragment.getString(R.string.INFO_LOGINING));
        fragment.progressDialog.show();
        super.onPreExecute();
    }
}
