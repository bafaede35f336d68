/*
 * Handles the privilege screen's bottom buttons by view id. The left button asks MainActivity to
 * show company detail with this fragment class, and the center button opens MeetingTypeActivity.
 * Other ids are ignored.
 */
package com.obtanex.ui.company;

import android.content.Intent;
import android.view.View;

import com.obtanex.quameeting.R;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.callmeeting.callout.MeetingTypeActivity;

final class PrivilegeClickListener implements View.OnClickListener{
    final CompPrivilegeFragment fragment;
    PrivilegeClickListener(final CompPrivilegeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_btn:
            // In any host other than MainActivity, the left button does nothing.
            if (fragment.activity instanceof MainActivity) {
                ((MainActivity)fragment.activity).showCompanyDetail(CompPrivilegeFragment.class);
            }
            break;
        case R.id.center_btn:
            Intent intent = new Intent (fragment.activity
                    , MeetingTypeActivity.class);
            fragment.startActivity(intent);
            break;
        default : 
            break;
        }
    }
}
