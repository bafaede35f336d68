/*
 * A three-button bottom bar whose left, right and centre captions and the centre caption's top
 * padding come from XML attributes. The constructor inflates the layout, routes the three buttons'
 * clicks to onClick and applies the attributes. onClick forwards every click, with the tapped
 * child view, to the listener stored by the overridden setOnClickListener. setShowRightBtn hides
 * the right caption and detaches the right button's handler together.
 */
package com.obtanex.ui.callmeeting.callout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.quameeting.Styleables;

public class CompBottomButtonLayout extends RelativeLayout implements
		View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;

	View rightButton;
	TextView rightText;
	TextView centerText;
	boolean rightShown = false;

	public CompBottomButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.comp_bottom_button_layout, this);

		findViewById(R.id.center_btn).setOnClickListener(this);
		findViewById(R.id.left_btn).setOnClickListener(this);
		rightButton = findViewById(R.id.right_btn);
		rightButton.setOnClickListener(this);

		// Attributes are read by position in Styleables.qm_bottom_btn: indexes 2, 3 and 4 give the
		// left, right and centre text, and index 5 gives a dimension used as the centre top
		// padding, defaulting to 0. Reordering that array shifts these lookups. A missing string
		// attribute yields null text.
		TypedArray arr = context.obtainStyledAttributes(attrs,
				Styleables.qm_bottom_btn);
		String lefttext = arr.getString(2);
		String righttext = arr.getString(3);
		String centertext = arr.getString(4);
		float dimen = arr.getDimension(5, 0);
		arr.recycle();

		TextView leftTextView = (TextView) findViewById(R.id.left_text);
		rightText = (TextView) findViewById(R.id.right_text);
		centerText = (TextView) findViewById(R.id.center_text);

		leftTextView.setText(lefttext);
		rightText.setText(righttext);
		centerText.setText(centertext);
		// The cast truncates the dimension, so 12.7 pixels becomes a padding of 12.
		centerText.setPadding(centerText.getPaddingLeft(), (int) dimen,
				centerText.getPaddingRight(), centerText.getPaddingBottom());

	}

	private OnClickListener clickListener;

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

	public void setCenterText(String text) {
		centerText.setText(text);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		this.clickListener = l;

	}

	/**
	 * Only the caption's visibility changes. The right button stays in the layout, but with a null
	 * listener its taps no longer reach onClick.
	 */
	public void setShowRightBtn(boolean show) {
		if (show) {
			rightText.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(this);
		} else {
			rightText.setVisibility(View.GONE);
			rightButton.setOnClickListener(null);
		}
	}
}
