/*
 * Handles the back action of the topic list's title bar by toggling the sliding menu, but only
 * when the fragment is hosted by MainActivity.
 */
package com.obtanex.ui.chatroom;

import com.obtanex.common.widget.CompletionListener;
import com.obtanex.ui.MainActivity;

final class BackClickListener implements CompletionListener {
	final ThemeDiscussFragment fragment;

	BackClickListener(ThemeDiscussFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {
		if (fragment.getActivity() instanceof MainActivity) {
			((MainActivity) fragment.getActivity()).getSlidingMenu()
					.toggle();
		}
	}
}
