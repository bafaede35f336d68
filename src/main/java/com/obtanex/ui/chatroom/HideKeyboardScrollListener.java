/*
 * Hides the soft keyboard as soon as the user starts dragging the list, so the keyboard does not
 * cover the rows being scrolled.
 */
package com.obtanex.ui.chatroom;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class HideKeyboardScrollListener implements AbsListView.OnScrollListener {
	final MeetingSummaryChoosePhoneActivity activity;

	HideKeyboardScrollListener(MeetingSummaryChoosePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
			// The input method manager is fetched once and cached on the activity, so later
			// scrolls reuse it.
			if (activity.inputMethodManager == null) {
				activity.inputMethodManager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			if (activity.inputMethodManager.isActive()) {
				View v = activity.getCurrentFocus();
				// With no focused view there is no window token to pass, so nothing is hidden.
				if (v != null) {
					activity.inputMethodManager.hideSoftInputFromWindow(
							v.getWindowToken(), 0);
				}
			}
		}
	}
}
