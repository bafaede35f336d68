/*
 * Save action of the message popup menu: every click starts a new SaveMessageTask with this single
 * message, so repeated taps start repeated saves.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;

import com.obtanex.dal.model.MeetingMessage;

final class SaveClickListener implements View.OnClickListener {
	final MsgPopupMenu menu;
	final MeetingMessage message;

	SaveClickListener(MsgPopupMenu menu, MeetingMessage message) {
		this.menu = menu;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		new SaveMessageTask(this.menu).execute(new MeetingMessage[] { this.message });
	}
}
