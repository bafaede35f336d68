/*
 * Dialog button handler that starts the conference. It reads the SMS checkbox, sets state 5 on the
 * first planned member when self is excluded, and runs a CreateConferenceTask over
 * callSession.members, kept in createCallTask.
 */
package com.obtanex.ui.call;

import android.content.DialogInterface;

import com.obtanex.common.count.StatAgent;
import com.obtanex.dal.model.ConferenceCallUserInfo;

final class StartCallListener implements DialogInterface.OnClickListener {
    final CallFragment fragment;

    StartCallListener(CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StatAgent.trackEvent("click_mulcall", "多方通话");
        // The checkbox value is captured before execute, since CreateConferenceTask reads
        // sendSmsChecked on its background thread.
        fragment.sendSmsChecked = fragment.checkBox.isChecked();
        if (!fragment.includeSelf)//如果不含自己，则将计划拨打的第一个电话设置成发起方
            ((ConferenceCallUserInfo)fragment.callSession.members.get(0)).state = 5;
        fragment.createCallTask = new CreateConferenceTask(fragment, fragment.callSession.members);
        fragment.createCallTask.execute();
    }
}
