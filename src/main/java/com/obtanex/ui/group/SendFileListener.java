/*
 * Opens SelectSendFileActivity once the input widget reports it is done.
 */
package com.obtanex.ui.group;

import android.content.Intent;

import com.obtanex.common.widget.SendCompleteListener;
import com.obtanex.ui.SelectSendFileActivity;

final class SendFileListener implements SendCompleteListener {

    final GroupChatroomActivity activity;

    SendFileListener(GroupChatroomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        Intent intent = new Intent();
        intent.setClass(activity, SelectSendFileActivity.class);
        intent.putExtra("type", 1);
        // Type 1 and request code 3 are sent along so the activity can tell this result apart from
        // the image results, which use code 0.
        activity.startActivityForResult(intent, 3);
    }
}
