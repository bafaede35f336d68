/*
 * A bottom bar with left, centre and right buttons, inflated into this RelativeLayout, with icons,
 * labels and the centre label's top padding taken from XML styled attributes. The three buttons
 * report clicks to this view, which forwards them to the single listener given to
 * setOnClickListener. Callers tell the buttons apart by the clicked view's id. The right button
 * can be relabelled, or hidden so that it stops forwarding clicks.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.quameeting.Styleables;

public class QmBottomButtonLayout extends RelativeLayout implements View.OnClickListener {
	private Context context;
	boolean flag = false;
	ImageView rightIcon;
	TextView rightText;

	View rightBtn;
	TextView centerText;

	private OnClickListener clickListener;
	private LayoutInflater inflater;

	public QmBottomButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.qm_bottom_button_layout, this);

		findViewById(R.id.center_btn).setOnClickListener(this);
		findViewById(R.id.left_btn).setOnClickListener(this);
		rightBtn = findViewById(R.id.right_btn);
		rightBtn.setOnClickListener(this);

		// Attribute indices 0 to 5 follow the order of Styleables.qm_bottom_btn: left icon, right
		// icon, left text, right text, centre text, then centre top padding. Changing that array's
		// order breaks this mapping.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.qm_bottom_btn);
		Drawable left_icon = typedArray.getDrawable(0);
		Drawable right_icon = typedArray.getDrawable(1);

		String left_text = typedArray.getString(2);
		String right_text = typedArray.getString(3);
		String center_text = typedArray.getString(4);

		// The dimension is read in pixels and defaults to 0. The int cast below truncates it, so
		// 12.7 becomes 12.
		float padding_top = typedArray.getDimension(5, 0);
		// The TypedArray is recycled once all values are read; it must not be used after this
		// call.
		typedArray.recycle();

		ImageView leftIcon = (ImageView) findViewById(R.id.left_icon);
		rightIcon = (ImageView) findViewById(R.id.right_icon);

		TextView leftText = (TextView) findViewById(R.id.left_text);
		rightText = (TextView) findViewById(R.id.right_text);
		centerText = (TextView) findViewById(R.id.center_text);

		leftIcon.setImageDrawable(left_icon);
		rightIcon.setImageDrawable(right_icon);
		leftText.setText(left_text);
		rightText.setText(right_text);
		centerText.setText(center_text);
		centerText.setPadding(centerText.getPaddingLeft(), (int) padding_top, centerText.getPaddingRight(),
				centerText.getPaddingBottom());
	}

	public void setRightButton(Drawable drawable, String right_text) {
		rightIcon.setImageDrawable(drawable);
		rightText.setText(right_text);

	}

	@Override
	public void onClick(View v) {
		// Clicks that happen before a listener is set are dropped.
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

	public void setCenterText(String string) {
		centerText.setText(string);

	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	public void setShowRightBtn(boolean b) {
		if (b) {
			rightIcon.setVisibility(RelativeLayout.VISIBLE);
			rightText.setVisibility(RelativeLayout.VISIBLE);
			// Showing the button again re-registers this view as its listener, which reverses the
			// null set when it was hidden.
			rightBtn.setOnClickListener(this);
		} else {
			rightIcon.setVisibility(RelativeLayout.GONE);
			rightText.setVisibility(RelativeLayout.GONE);
			rightBtn.setOnClickListener(null);
		}
	}
}
