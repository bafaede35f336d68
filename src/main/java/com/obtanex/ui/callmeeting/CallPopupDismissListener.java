/*
 * When the fragment's popup window is dismissed, hides the host MeetingDetailActivity's bgView if
 * it is showing and clears the fragment's popup reference.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.PopupWindow;

final class CallPopupDismissListener implements PopupWindow.OnDismissListener {
    final MeetingOverviewFragment fragment;

    CallPopupDismissListener(MeetingOverviewFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onDismiss() {
        // The cast requires the fragment to be attached to a MeetingDetailActivity.
        MeetingDetailActivity act = (MeetingDetailActivity) fragment.getActivity();
        if (act.bgView.isShown()) {
            act.bgView.setVisibility(View.GONE);
        }
        fragment.popup = null;
    }
}
