/*
 * Cleanup when the dial-in popup closes. It hides the dimmed pw_bg overlay if it is showing and
 * clears the fragment's popupWindow, so later clicks skip dismissing it.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.PopupWindow;

import com.obtanex.quameeting.R;

final class ErrorPopupDismissListener implements PopupWindow.OnDismissListener {
  final MeetingOverviewFragment2 fragment;

  ErrorPopupDismissListener(MeetingOverviewFragment2 fragment) {
    this.fragment = fragment;
  }

  public void onDismiss() {
    if (fragment.getActivity().findViewById(R.id.pw_bg).isShown()) {
      fragment.getActivity().findViewById(R.id.pw_bg).setVisibility(View.GONE);
    }
    fragment.popupWindow = null;
  }
}
