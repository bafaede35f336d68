/*
 * A LinearLayout that fills itself with the conference call input layout. Both constructors
 * inflate the same layout into this view, so it looks the same whether built in code or from XML.
 */
package com.obtanex.ui.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obtanex.quameeting.R;

public class CallInputFooterView extends LinearLayout {
	

	public CallInputFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root adds the inflated views directly under this layout.
		inflater.inflate(R.layout.conference_call_input_view, this);
	}

	public CallInputFooterView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.conference_call_input_view, this);
	}

}
