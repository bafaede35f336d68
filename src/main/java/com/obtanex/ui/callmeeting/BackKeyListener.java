/*
 * Closes the in-call overlay when the back key arrives while its view is shown. The key event is
 * reported as unconsumed in every case.
 */
package com.obtanex.ui.callmeeting;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
	final IncallTopViewManager owner;

	BackKeyListener(IncallTopViewManager owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && owner.view != null
				&& owner.view.isShown()) {
			owner.hideView();
			return false;
		}

		return false;
	}
}
