/*
 * Handles a lookup result for JoinCompActivity: a String array whose second element is a count
 * decides between showing the join confirmation and showing the scan hint; null or other result
 * types are ignored.
 */
package com.obtanex.ui.company;

import android.widget.Toast;

import com.obtanex.util.ResultCallback;

final class JoinResultCallback implements ResultCallback {
    final JoinCompActivity activity;
    final String inviteCode;

    JoinResultCallback(JoinCompActivity joincompactivity, String s) {
        super();
        activity = joincompactivity;
        inviteCode = s;
    }

    @Override
    public void onResult(Object obj) {
        if (obj != null && obj instanceof String[]) {
            String[] result = (String[]) obj;
            int count = 0;
            try {
                // A non-numeric count or an array shorter than two leaves count at 0, so the scan
                // hint is shown; for example {"a","3","b"} gives 3 and the confirmation.
                count = Integer.parseInt(result[1]);
            }
            catch (Exception ignored) { }
            try {
                if (count > 0) {
                    // Arguments go in the order invite code, third element, first element; an
                    // error here, such as an array of only two elements, is shown as a short
                    // toast.
                    activity.showJoinConfirm(inviteCode, result[2], result[0]);
                } else {
                    activity.showScanHint();
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
                Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
