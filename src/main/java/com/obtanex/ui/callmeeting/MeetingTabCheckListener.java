package com.obtanex.ui.callmeeting;

import android.widget.RadioGroup;

import com.obtanex.quameeting.R;

/**
 * Reacts to a tab being checked by turning all three tab labels black, highlighting the checked
 * one and moving the pager to the matching page, the reverse of MeetingPageListener.
 */
final class MeetingTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final MeetingHomeFragment fragment;

	MeetingTabCheckListener(final MeetingHomeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		fragment.overviewTab.setTextColor(fragment.getResources().getColor(R.color.black));
		fragment.abstractTab.setTextColor(fragment.getResources().getColor(R.color.black));
		fragment.settingTab.setTextColor(fragment.getResources().getColor(R.color.black));
		// An id matching no tab leaves every label black and the page unchanged.
		switch (checkedId) {
		case R.id.radio_overview:
			fragment.overviewTab.setTextColor(fragment.getResources().getColor(R.color.qm_item_blue_6fd1ea));
			fragment.viewPager.setCurrentItem(0);
			break;

		case R.id.radio_abstract:
			fragment.abstractTab.setTextColor(fragment.getResources().getColor(R.color.qm_item_blue_6fd1ea));
			fragment.viewPager.setCurrentItem(1);
			break;
		case R.id.radio_setting:
			fragment.settingTab.setTextColor(fragment.getResources().getColor(R.color.qm_item_blue_6fd1ea));
			fragment.viewPager.setCurrentItem(2);
			break;
		}
	}
}
