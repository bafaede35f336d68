/*
 * Opens the topic creation screen from the title bar's create button, passing 1 under the
 * EXTRA_SEND_TTYPE extra.
 */
package com.obtanex.ui.chatroom;

import android.content.Intent;
import android.view.View;

final class CreateButtonClickListener implements View.OnClickListener {
	final ThemeDiscussFragment fragment;

	CreateButtonClickListener(ThemeDiscussFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.activity,
				ThemeDiscussCreateActivity.class).putExtra(
				ThemeDiscussCreateActivity.EXTRA_SEND_TTYPE, 1));
	}
}
