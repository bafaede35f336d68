/*
 * A LinearLayout that fills itself with the conference call guide layout when it is built in code
 * or from XML. hideImage removes the view with id image, so callers can show the guide without its
 * picture.
 */
package com.obtanex.ui.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obtanex.quameeting.R;

public class CallGuideFooterView extends LinearLayout {

	public void hideImage() {
		// GONE frees the image's space in the layout, not just its pixels.
		findViewById(R.id.image).setVisibility(View.GONE);
	}

	public CallGuideFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's views as children of this view.
		inflater.inflate(R.layout.conference_call_guide_view, this);
	}

	public CallGuideFooterView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.conference_call_guide_view, this);
	}
}
