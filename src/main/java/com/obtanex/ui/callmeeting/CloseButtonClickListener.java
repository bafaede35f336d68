/*
 * Hides the in-call overlay when its close button is clicked; showView attaches this listener to
 * that button.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;

final class CloseButtonClickListener implements View.OnClickListener {
	final IncallTopViewManager owner;

	CloseButtonClickListener(IncallTopViewManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.hideView();
	}
}
