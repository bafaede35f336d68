/*
 * Keeps the radio tabs in step with swipes: when a page is selected it checks the matching tab and
 * re-runs updateTabStyles, unless that tab was already checked.
 */
package com.obtanex.ui.callmeeting;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
		final MeetingTimeUsersFragment owner;
		TabPageChangeListener(MeetingTimeUsersFragment f){
			owner = f;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			switch(position) {
        	case 0:
        		// setChecked also fires TabCheckedListener, so styling runs twice here; the
        		// isChecked test skips the work when a tab tap already moved the pager.
        		if (!owner.allRadio.isChecked()) {
        			owner.allRadio.setChecked(true);
        			owner.updateTabStyles();
        		}
        		break;
        	case 1:
        		if (!owner.inviteRadio.isChecked()) {
        			owner.inviteRadio.setChecked(true);
        			owner.updateTabStyles();
        		}
        		break;
        	case 2:
        		if (!owner.callRadio.isChecked()) {
        			owner.callRadio.setChecked(true);
        			owner.updateTabStyles();
        		}
        		 break;
        	}
		}
	}
