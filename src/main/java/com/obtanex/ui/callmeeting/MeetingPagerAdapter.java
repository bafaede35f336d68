package com.obtanex.ui.callmeeting;

import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.u;

import java.util.List;

class MeetingPagerAdapter extends u {
	final MeetingHomeFragment f;
	public MeetingPagerAdapter(MeetingHomeFragment fragment, n fm) {
		super(fm);
		f = fragment;
	}

	/**
	 * Positions 0, 1 and 2 give the overview, abstract and time-setting fragments; any other
	 * position gives null.
	 */
	@Override
	public Fragment a(int position) {
		Fragment fragment = null;
		if (position == 0) {
			// Falls back to an empty dial code when there is no self contact.
			String otherDialCode = "";
			if (f.activity.selfContact != null)
				otherDialCode = f.activity.selfContact.dialCode;
			fragment = MeetingOverviewFragment.newInstance(f.activity.meeting, otherDialCode);
			
		} else if (position == 1) {
			fragment = MeetingAbstractFragment2.newInstance(f.activity.meeting);
		} else if (position == 2) {
			fragment = MeetingTimeSettingFragment.newInstance(f.activity.meeting);
		}
		return fragment;
	}

	@Override
	public int b() {
		return f.tabCount;
	}

	@Override
	public void c() {
		super.c();
	}
	/**
	 * Refreshes only the first attached overview fragment and does nothing if none is added.
	 */
	public void refreshOverviewFragment(){
		List<Fragment> fragments = f.getChildFragmentManager().c();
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
