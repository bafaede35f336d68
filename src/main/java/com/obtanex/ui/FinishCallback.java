/*
 * Completion callback that finishes the registration activity once the component it was handed to
 * reports completion.
 */
package com.obtanex.ui;

import com.obtanex.common.widget.CompletionListener;

final class FinishCallback implements CompletionListener {
    final RegistFirstActivity activity;

    FinishCallback(RegistFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}
