/*
 * Click handler that, on Honeycomb or later, disables the activity's submit button and starts the
 * SCAN intent action for result with request code 1; on older systems it only shows a short toast.
 */
package com.obtanex.ui.company;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.obtanex.common.config.MeetingConfig;

final class ScanButtonListener implements View.OnClickListener {
    final JoinCompActivity activity;

    ScanButtonListener(JoinCompActivity joincompactivity) {
        super();
        activity = joincompactivity;
    }

    @Override
    public synchronized void onClick(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            Toast.makeText(activity, "\u5f53\u524d\u7cfb\u7edf\u7248\u672c\u8fc7\u4f4e\uff0c\u4e0d\u652f\u6301\u626b\u63cf\u4e8c\u7ef4\u7801\uff01", 0).show();
            return;
        } else {
            // Nothing in this listener enables the button again.
            activity.submitButton.setEnabled(false);
            Intent intent = new Intent("com.obtanex.quameeting.android.SCAN");
            // Width and height are both two thirds of MeetingConfig.state with integer division
            // first: 1000 / 3 = 333, times 2 gives 666.
            intent.putExtra("SCAN_WIDTH", MeetingConfig.state / 3 * 2);
            intent.putExtra("SCAN_HEIGHT", MeetingConfig.state / 3 * 2);
            activity.startActivityForResult(intent, 1);
            return;
        }
    }
}
