package com.obtanex.ui.callmeeting;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab radio buttons in step with pager swipes; checking a tab fires
 * MeetingTabCheckListener, which sets the pager to the page it is already on. The isChecked test
 * skips tabs that are already checked, and positions outside 0–2 are ignored.
 */
final class MeetingPageListener implements ViewPager.OnPageChangeListener {
	final MeetingHomeFragment fragment;

	MeetingPageListener(final MeetingHomeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			if(fragment.overviewTab.isChecked() == false) fragment.overviewTab.setChecked(true);
			break;
		case 1:
			if(fragment.abstractTab.isChecked() == false) fragment.abstractTab.setChecked(true);
			break;
		case 2:
			if(fragment.settingTab.isChecked() == false) fragment.settingTab.setChecked(true);
			break;
		}
	}
}
