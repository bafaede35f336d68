/*
 * Shows the send-image menu when tapped, with its title and entries from resources. The choice is
 * handled by a SendImageChoiceListener, which reaches the activity through this listener.
 */
package com.obtanex.ui;

import android.view.View;

import com.obtanex.quameeting.R;
import com.obtanex.util.MenuDialog;

final class SendImageClickListener implements View.OnClickListener {
    final RegistActivity activity;

    SendImageClickListener(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MenuDialog.showMenu(activity, activity.getString(R.string.send_img),
                activity.getResources().getStringArray(R.array.send_img_item), null, new
                        SendImageChoiceListener(this));
    }
}
