/*
 * Supplies the pages of the meeting detail pager: overview at position 0, abstract at 1 and time
 * setting at 2, each built from the host activity's meeting. Any other position yields null, and
 * the page count comes from the home fragment's tabCount.
 */
package com.obtanex.ui.callmeeting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class MeetingPagerAdapter extends FragmentPagerAdapter {
	final MeetingHomeFragment f;
	public MeetingPagerAdapter(MeetingHomeFragment fragment, FragmentManager fm) {
		super(fm);
		f = fragment;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		if (position == 0) {
			String otherDialCode = "";
			// Without the activity's own contact, the dial code stays empty.
			if (f.activity.selfContact != null)
				otherDialCode = f.activity.selfContact.dialCode;
			fragment = MeetingOverviewFragment.newInstance(f.activity.meeting, otherDialCode);
			
		} else if (position == 1) {
			fragment = MeetingHomeAbstractFragment.newInstance(f.activity.meeting);
		} else if (position == 2) {
			fragment = MeetingTimeSettingFragment.newInstance(f.activity.meeting);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return f.tabCount;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	public void refreshOverviewFragment(){
		// Finds the overview page by the tag FragmentPagerAdapter gives its pages
		// (android:switcher: plus pager id plus position) and refreshes it only while it is
		// attached.
		List<Fragment> fragments = java.util.Collections.singletonList(f.getFragmentManager().findFragmentByTag("android:switcher:" + com.obtanex.quameeting.R.id.viewPager1 + ":0"));
		if(fragments != null){
			for(Fragment fragment : fragments){
				if(fragment instanceof MeetingOverviewFragment && fragment.isAdded()){
					((MeetingOverviewFragment)fragment).refreshMeetingState(f.activity.meeting);
					break;
				}
			}
		}
	}
}
