/*
 * Reloads the fragment by calling refresh whenever a result arrives; the result object, even null,
 * is ignored.
 */
package com.obtanex.ui.callmeeting.callout;

import com.obtanex.util.ResultCallback;

final class ReloadOnComplete implements ResultCallback {
    final MeetingUsersCalloutFragment owner;
    
    ReloadOnComplete(MeetingUsersCalloutFragment fragment) {
        this.owner = fragment;
    }
    
    public void onResult(Object result) {
        this.owner.refresh();
    }
}
