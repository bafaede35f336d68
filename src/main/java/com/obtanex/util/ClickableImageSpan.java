/*
 * Image span that reacts to a tap: handleClick passes the span's source string to a listener when
 * one is set. Otherwise it treats the source as a feed id and opens the cooperation detail screen.
 */
package com.obtanex.util;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

import com.obtanex.ui.group.cooperation.CooperationDetailActivity;

public class ClickableImageSpan extends ImageSpan {
	
	SourceClickListener listener;

	public ClickableImageSpan(Drawable d, String source) {
		super(d, source);
	}
	
	public ClickableImageSpan(Drawable d, String source, SourceClickListener listener) {
		super(d, source);
		this.listener = listener;
	}

	public void handleClick(View widget) {
		String source = getSource();
		if (source != null) {
			if(listener != null) {
				listener.onSourceSelected(source);
			} else {
				// A non-numeric or non-positive source leaves feedId at or below 0, so nothing
				// opens.
				int feedId = 0;
				try {
					feedId = Integer.parseInt(source);
				} catch (Exception e) {}
				if(feedId > 0) {
					Intent intent = new Intent(widget.getContext(), CooperationDetailActivity.class);
					intent.putExtra("feed_id", feedId);
					widget.getContext().startActivity(intent);
				}
			}
		}

	}

}
