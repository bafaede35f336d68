/*
 * Completion callback that closes CallChoosePhoneContactActivity when onComplete is called.
 */
package com.obtanex.ui.call;

import com.obtanex.common.widget.CompletionListener;

final class PhoneContactFinishListener implements CompletionListener {
    final CallChoosePhoneContactActivity activity;

    PhoneContactFinishListener(CallChoosePhoneContactActivity activity){
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}
