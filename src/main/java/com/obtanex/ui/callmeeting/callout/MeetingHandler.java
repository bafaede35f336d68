/*
 * Controls the meeting list's set button and inbox popup through messages from the fragment and
 * its observers. Message 0 shows the button and, unless it is already showing, the popup anchored
 * to it. Message 1 dismisses the popup and hides the button. Other values are ignored.
 */
package com.obtanex.ui.callmeeting.callout;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obtanex.ui.MainActivity;

final class MeetingHandler extends Handler {

	final MeetingListFragment fragment;
	MeetingHandler(MeetingListFragment listFragment) {
		fragment = listFragment;
	}

	public synchronized void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (!fragment.setButton.isShown())
				fragment.setButton.setVisibility(View.VISIBLE);
			// Inside MainActivity the popup is shown only while this fragment is visible and no menu is open
			if (fragment.activity instanceof MainActivity) {
				MainActivity mainActivity = (MainActivity) fragment.activity;
				if (mainActivity.getCurrentFragment() != fragment)
					break;
				if (mainActivity
						.getSlidingMenu().isMenuShowing())
					break;
				if (mainActivity.getSlidingMenu().isSecondaryMenuShowing())
					break;
			}
			// Unlike case 1, this case does not null-check popup. Senders of message 0 must send
			// it only after the popup exists.
			if (!fragment.popup.isPopupShowing()) {
				fragment.popup.show2(fragment.setButton, 0, 0);
			}
			break;
		case 1:
			if (fragment.popup != null) {
				fragment.popup.dismissPopup();
			}
			fragment.setButton.setVisibility(View.GONE);
			break;
		}
	}
}
