/*
 * Reacts to tab changes by resetting every tab's text to black, highlighting the checked one,
 * moving the pager to its page and re-running updateTabStyles. Tabs map all to page 0, invite to 1
 * and call to 2, matching UsersPagerAdapter.
 */
package com.obtanex.ui.callmeeting;

import android.widget.RadioGroup;

import com.obtanex.quameeting.R;

final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    	final MeetingTimeUsersFragment owner;
		TabCheckedListener(MeetingTimeUsersFragment f){
			owner = f;
		}
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			owner.allRadio.setTextColor(owner.getResources().getColor(R.color.black));
			owner.inviteRadio.setTextColor(owner.getResources().getColor(R.color.black));
			owner.callRadio.setTextColor(owner.getResources().getColor(R.color.black));
			switch(checkedId) {
			case R.id.radio_all:
				owner.allRadio.setTextColor(owner.getResources().getColor(R.color.qm_item_blue_6fd1ea));
				owner.pager.setCurrentItem(0);
				// updateTabStyles runs after setCurrentItem so it reads the new page; while the
				// meeting is running it replaces this highlight with its own colors.
				owner.updateTabStyles();
				break;
			case R.id.radio_call:
				owner.callRadio.setTextColor(owner.getResources().getColor(R.color.qm_item_blue_6fd1ea));
				owner.pager.setCurrentItem(2);
				owner.updateTabStyles();
				break;
			case R.id.radio_invite:
				owner.inviteRadio.setTextColor(owner.getResources().getColor(R.color.qm_item_blue_6fd1ea));
				owner.pager.setCurrentItem(1);
				owner.updateTabStyles();
				break;
			}
		}
	}
