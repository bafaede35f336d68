/*
 * Touch handler for message text that makes RechargeSpan clickable: a press selects the span's
 * text and a release calls its onSpanClick.
 */
package com.obtanex.ui.callmeeting;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

class SpanLinkMovement extends LinkMovementMethod {
	final MeetingDetailMsgFragment owner;
	
	SpanLinkMovement(MeetingDetailMsgFragment owner){
		this.owner = owner;
	}
	
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts the touch point into text layout coordinates by removing padding and adding
			// scroll, then finds the character offset under it.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			RechargeSpan[] link = buffer.getSpans(off, off,
					RechargeSpan.class);
			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					link[0].onSpanClick(widget);
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer,
							buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]));
				}
				return true;
			} else {
				// A touch outside any recharge span clears the selection. That path and every
				// other action return false without reaching LinkMovementMethod's own handling.
				Selection.removeSelection(buffer);
			}
		}

		return false;
	}

}
