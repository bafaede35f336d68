/*
 * Jumps the phone contact list to the row for a chosen index letter, using the activity's
 * letterIndexMap from letter to list position.
 */
package com.obtanex.ui.call;

import com.obtanex.common.widget.QueryCallback;

final class PhoneContactLetterListener implements QueryCallback {

    final CallChoosePhoneContactActivity activity;

    PhoneContactLetterListener(CallChoosePhoneContactActivity activity){
        this.activity = activity;
    }

    @Override
    public void onQueryChanged(String query) {
        // Letters with no entry are ignored, and so is every query while the map is still null.
        if(activity.letterIndexMap == null || !activity.letterIndexMap.containsKey(query)) return;
        activity.listView.setSelection((Integer) activity.letterIndexMap.get(query));
        activity.listView.postInvalidate();
    }
}
