/*
 * When the send-method popup is dismissed, the dimming background image is hidden and the arrow is
 * reset to the down icon.
 */
package com.obtanex.ui.dialog;

import android.view.View;
import android.widget.PopupWindow;

import com.obtanex.quameeting.R;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final NewDialogActivity activity;

	PopupDismissListener(NewDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.popupBgImage.setVisibility(View.GONE);
		activity.sendMethodImage.setImageResource(R.drawable.select_down_arrow);
	}
}
