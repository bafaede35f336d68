/*
 * Movement method shared by text views whose text holds ClickableImageSpans. It maps each touch to
 * a character offset, highlights the touched span on press and fires its handleClick on release.
 */
package com.obtanex.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableLinkMethod extends LinkMovementMethod {
	private static ClickableLinkMethod instance;
	
	public static MovementMethod getSharedInstance() {
        if (instance == null) {
            instance = new ClickableLinkMethod();
        }
        return instance;
    }
	
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Converts view coordinates to layout coordinates by removing padding and adding
			// scroll, so the offset matches the text even when it is scrolled.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();
			x += widget.getScrollX();
			y += widget.getScrollY();
			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);
			ClickableImageSpan[] link = buffer.getSpans(off, off,
					ClickableImageSpan.class);
			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					link[0].handleClick(widget);
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer,
							buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]));
				}
				// Press and release on a span are consumed; other actions, and touches outside
				// such spans, return false without calling the superclass.
				return true;
			} else {
				Selection.removeSelection(buffer);
			}
		}
		return false;
	}

}
