/*
 * Voice-call counterpart of SmsCodeClickListener. While countdown is 0, it validates the phone,
 * disables both code buttons, sets sending to true and starts SendCodeTask with channel "voice".
 * The true flag makes SendCodeTask show the voice status text and any outphone dialog, and puts
 * the countdown on the voice button.
 */
package com.obtanex.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

final class VoiceCodeClickListener implements View.OnClickListener {
    final RegistFirstActivity activity;
    final EditText phoneField;

    VoiceCodeClickListener(RegistFirstActivity activity, EditText phoneField) {
        this.activity = activity;
        this.phoneField = phoneField;
    }

    @Override
    public void onClick(View v) {
        // A running countdown turns the tap into a no-op, blocking repeated requests until both
        // buttons unlock.
        if (activity.countdown == 0) {
            activity.savedPhone = phoneField.getText().toString().trim();
            if (CommonUtils.isEmpty(activity.savedPhone)) {
                Toast.makeText(activity.activity, R.string.regist_hint_phone_number_prompt, Toast.LENGTH_SHORT).show();
            } else if (!CommonUtils.isMobileNumber(activity.savedPhone)) {
                Toast.makeText(activity.activity, R.string.INFO_REGIST_CHECK_MOBILE, Toast.LENGTH_SHORT).show();
            } else {
                activity.getVcodeButton.setEnabled(false);
                activity.voiceVcodeButton.setEnabled(false);
                activity.sending = true;
                new SendCodeTask(activity).execute(new String[]{activity.savedPhone, "voice"});
            }
        }
    }
}
