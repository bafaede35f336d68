/*
 * Copy action of the message popup menu: a click puts the message's text on the clipboard through
 * the menu, which then closes its popup.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.TextView;

import com.obtanex.dal.model.MeetingMessage;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

final class CopyClickListener implements View.OnClickListener {
	final View anchorView;
	final MsgPopupMenu menu;
	final MeetingMessage message;

	CopyClickListener(MsgPopupMenu menu, MeetingMessage message, View anchorView) {
		this.menu = menu;
		this.message = message;
		this.anchorView = anchorView;
	}

	@Override
	public void onClick(View view) {
		// If the message has no content, the text shown in the anchor row's content view is copied
		// instead; if that view is not found, nothing is copied and the popup stays open.
		if (CommonUtils.isEmpty(this.message.content)) {
			TextView contentText = (TextView) this.anchorView.findViewById(R.id.content);
			if (contentText != null)
				this.menu.copyText(contentText.getText().toString());
		} else {
			this.menu.copyText(this.message.content);
		}
	}
}
