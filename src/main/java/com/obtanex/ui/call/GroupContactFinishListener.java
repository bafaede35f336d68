/*
 * Completion callback that closes CallChooseGroupContactActivity when onComplete is called.
 */
package com.obtanex.ui.call;

import com.obtanex.common.widget.CompletionListener;

final class GroupContactFinishListener implements CompletionListener {

    final CallChooseGroupContactActivity activity;

    GroupContactFinishListener(CallChooseGroupContactActivity activity){
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}
