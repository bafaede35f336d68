/*
 * Handles clicks on the round bottom buttons of the meeting list by the clicked view's id. Inside
 * MainActivity, the left and right buttons open the company detail and company screens and pass
 * MeetingListFragment.class. The center button starts MeetingTypeActivity from the fragment in any
 * host.
 */
package com.obtanex.ui.callmeeting.callout;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.obtanex.quameeting.R;
import com.obtanex.ui.MainActivity;

final class TopButtonClickListener implements OnClickListener {

	final MeetingListFragment fragment;
	
	TopButtonClickListener(MeetingListFragment listFragment) {
		fragment = listFragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			if (fragment.activity instanceof MainActivity)
				((MainActivity) fragment.activity)
						.showCompanyDetail(MeetingListFragment.class);
			break;
		case R.id.right_btn:
			if (fragment.activity instanceof MainActivity)
				((MainActivity) fragment.activity)
						.showCompany(MeetingListFragment.class);
			break;
		case R.id.center_btn:
			Intent i = new Intent(fragment.activity, MeetingTypeActivity.class);
			fragment.startActivity(i);
			break;
		}
	}
}
