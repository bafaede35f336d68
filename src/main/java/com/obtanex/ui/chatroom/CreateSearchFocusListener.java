/*
 * On any focus change of the view it listens to, sets contentHidden from whether titleEdit now
 * holds focus, and hides the content fragment's content while it does.
 */
package com.obtanex.ui.chatroom;

import android.view.View;

final class CreateSearchFocusListener implements View.OnFocusChangeListener {
	final ThemeDiscussCreateActivity activity;

	CreateSearchFocusListener(ThemeDiscussCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (activity.titleEdit.isFocused()) {
			activity.contentHidden = true;
			activity.addContentFragment.hideContent();
		} else {
			activity.contentHidden = false;
		}
	}
}
