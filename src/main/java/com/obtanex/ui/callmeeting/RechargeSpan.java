/*
 * Image span for the recharge button inside message text, made clickable through onSpanClick,
 * which SpanLinkMovement calls on a tap. It forwards to the listener with a null view and does
 * nothing when no listener is set.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.text.style.ImageSpan;
import android.view.View;

class RechargeSpan extends ImageSpan {

	View.OnClickListener listener;
	final MeetingDetailMsgFragment owner;
	
	public RechargeSpan(MeetingDetailMsgFragment owner,
			Context context,
			int resourceId,
			View.OnClickListener listener) {
		super(context, resourceId);
		this.owner = owner;
		this.listener = listener;
	}

	public void onSpanClick(View view) {
		if (this.listener != null) {
			this.listener.onClick(null);
		}
	}

}
