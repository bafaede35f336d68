/*
 * Handles the title bar's back action for the meeting list. Inside MainActivity it toggles the
 * sliding menu; in any other host it finishes the activity.
 */
package com.obtanex.ui.callmeeting.callout;

import com.obtanex.common.widget.CompletionListener;
import com.obtanex.ui.MainActivity;

final class BackClickListener implements CompletionListener {

	final MeetingListFragment fragment;
	BackClickListener(MeetingListFragment listFragment) {
		fragment = listFragment;
	}

	@Override
	public void onComplete() {
		if (fragment.getActivity() instanceof MainActivity) {
			((MainActivity) fragment.getActivity()).getSlidingMenu()
					.toggle();
		} else {
			fragment.getActivity().finish();
		}
	}
}
