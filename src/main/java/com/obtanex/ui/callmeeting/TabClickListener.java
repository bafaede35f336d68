/*
 * Handles the bottom bar. Each tab has a layout id and an icon id that act the same. A tap
 * switches the detail fragment and marks the bar tab, or for the home tab returns to MainActivity.
 */
package com.obtanex.ui.callmeeting;

import android.content.Intent;
import android.view.View;

import com.obtanex.quameeting.R;
import com.obtanex.ui.MainActivity;

final class TabClickListener implements android.view.View.OnClickListener {
    final AirMeetingDetailActivity activity;

    TabClickListener(AirMeetingDetailActivity airmeetdetailactivity) {
        activity = airmeetdetailactivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Meeting homepage: fragment 2, bar tab 1.
            case R.id.layout_airmeet_meet_homepage:
            case R.id.airmeet_pic_meet_homepage:
                activity.switchFragment(2);
                activity.bottomButtons.setTab(1);
                return;
            // Participants: fragment 0, bar tab 3.
            case R.id.layout_airmeet_actor:
            case R.id.airmeet_pic_actor:
                activity.switchFragment(0);
                activity.bottomButtons.setTab(3);
                return;
            // Exchange: fragment 1, bar tab 2. Opening it also clears the new-message badge.
            case R.id.layout_airmeet_exchange_share:
            case R.id.airmeet_pic_exchange:
                activity.switchFragment(1);
                activity.bottomButtons.setTab(2);
                activity.bottomButtons.setNewMessageVisible(false);
                return;
            case R.id.layout_airmeet_homepage:
            case R.id.airmeet_pic_homepage:
                activity.bottomButtons.setTab(4);
                intent = new Intent(activity, MainActivity.class);
                intent.putExtra("top", true);
                // CLEAR_TOP closes the activities above an existing MainActivity, so the tap
                // returns to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
        }
    }
}
