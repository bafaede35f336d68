/*
 * Runs the resend countdown for the two verification-code buttons. The timer tasks post one
 * message with what equal to 1 per step, and the handler processes each on its own thread. The
 * sending flag picks which button shows the seconds left.
 */
package com.obtanex.ui;

import android.os.Handler;
import android.os.Message;

import com.obtanex.quameeting.R;

final class CountdownHandler extends Handler {
    final RegistFirstActivity activity;

    CountdownHandler(RegistFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Starting from 60, the 60th tick brings the count to 0. Both request buttons then
                // accept clicks again and the timer is cancelled.
                activity.countdown = activity.countdown - 1;
                if (activity.countdown == 0) {
                    activity.getVcodeButton.setEnabled(true);
                    activity.getVcodeButton.setText(R.string.regist_code_sms);
                    activity.voiceVcodeButton.setEnabled(true);
                    activity.voiceVcodeButton.setText(R.string.regist_code_voice);
                    activity.timer.cancel();
                    break;
                } else if (activity.sending) {
                    activity.voiceVcodeButton.setText(String.valueOf(activity.countdown) + "秒");
                    activity.getVcodeButton.setEnabled(false);
                    break;
                } else {
                    activity.getVcodeButton.setText(String.valueOf(activity.countdown) + "秒");
                    activity.voiceVcodeButton.setEnabled(false);
                    break;
                }
        }
        super.handleMessage(msg);
    }
}
