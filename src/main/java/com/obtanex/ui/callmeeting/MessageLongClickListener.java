/*
 * Long-click listener for message rows. The view's tag holds the row position, and for a
 * non-negative position it looks up that message in the adapter. Only type 0 messages show the
 * shared popup menu. It always returns true, so the long click is consumed.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;

import com.obtanex.dal.model.MeetingMessage;

final class MessageLongClickListener implements View.OnLongClickListener {

	final MeetingDetailMsgFragment fragment;

	MessageLongClickListener(MeetingDetailMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View view) {
		// The tag must be an Integer; a null tag would fail when unboxed.
		int position = (Integer) view.getTag();
		if (position >= 0) {
			MeetingMessage msg = this.fragment.messageAdapter.getMessage(position);
			if (msg.type == 0) {
				MsgPopupMenu.getInstance(this.fragment.activity, this.fragment.userManager).showMenu(view, msg);
			}
		}
		return true;
	}
}
