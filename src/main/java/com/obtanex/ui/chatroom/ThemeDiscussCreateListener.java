/*
 * When the cancel action fires, opens the topic creation screen from the discussion activity and
 * passes 1 under that screen's send-type extra.
 */
package com.obtanex.ui.chatroom;

import android.content.Intent;

import com.obtanex.common.widget.CancelListener;

final class ThemeDiscussCreateListener implements CancelListener{

	final ThemeDiscussActivity activity;

	ThemeDiscussCreateListener(ThemeDiscussActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		Intent intent = new Intent(activity.context, ThemeDiscussCreateActivity.class);
		intent.putExtra(ThemeDiscussCreateActivity.EXTRA_SEND_TTYPE, 1);
		activity.startActivity(intent);
	}
}
