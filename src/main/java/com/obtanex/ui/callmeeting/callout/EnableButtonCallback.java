/*
 * Re-enables the given view once a result arrives, ignoring the result itself.
 */
package com.obtanex.ui.callmeeting.callout;

import android.view.View;
import android.widget.Button;

import com.obtanex.util.ResultCallback;

final class EnableButtonCallback implements ResultCallback {
    final MeetingUsersCalloutFragment owner;
    final View view;
    
    EnableButtonCallback(MeetingUsersCalloutFragment fragment, View view) {
        this.owner = fragment;
        this.view = view;
    }
    
    /**
     * The view must be a Button, or the cast throws.
     */
    public void onResult(Object result) {
        ((Button) this.view).setEnabled(true);
    }
}
