/*
 * Handles the positive button of a confirm dialog on the call screen. After dismissing the dialog,
 * it does one of two things. It either starts a CloseConferenceTask, or, when a create task
 * already exists, replaces that task with a new CreateConferenceTask built from the same contacts
 * and runs it.
 */
package com.obtanex.ui.call;

import android.content.DialogInterface;

import com.obtanex.common.count.StatAgent;
import com.obtanex.dal.model.ConferenceCallUserInfo;

import java.util.ArrayList;

final class CallFragmentConfirmListener implements DialogInterface.OnClickListener {

    final CallFragment fragment;
    /**
     * Set by the caller: true routes the click to closing the conference, false to creating it
     * again from the previous task's contacts.
     */
    final boolean multiCall;

    CallFragmentConfirmListener(CallFragment fragment, boolean multiCall){
        this.fragment = fragment;
        this.multiCall = multiCall;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if ( multiCall
                ) {
            new CloseConferenceTask(fragment).execute();
        } else {
            // Without an earlier create task there are no contacts to reuse, so the click only
            // dismisses the dialog.
            if (fragment.createCallTask != null) {
                ArrayList<ConferenceCallUserInfo> contacts = fragment.createCallTask.getContacts();
                StatAgent.trackEvent("click_mulcall","多方通话");
                fragment.createCallTask = new CreateConferenceTask(fragment, contacts);
                fragment.createCallTask.execute();
            }
        }
    }
}
