/*
 * Dialog button handler that closes the dialog and, when the planned call has exactly two members,
 * dials the second member's mobile directly.
 */
package com.obtanex.ui.call;

import android.content.DialogInterface;

import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.util.PhoneUtils;

final class CallNumberListener implements DialogInterface.OnClickListener {
    final CallFragment fragment;

    CallNumberListener(CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // With any other member count, or no member list, the dialog just closes.
        if (fragment.callSession.members!=null && fragment.callSession.members.size()==2) {
            String phone = ((ConferenceCallUserInfo) fragment.callSession.members.get(1)).mobile;
            PhoneUtils.dialNumber(fragment.activity, phone);
        }
    }
}
