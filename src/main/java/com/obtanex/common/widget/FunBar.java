/*
 * Collapsible bar that inflates fun_bar into itself, switches between the expanded bar and a small
 * opener strip, and passes taps on its call and callout entries to a menu listener. Expanding and
 * collapsing both go through the overridden setVisibility, reached from onClick or by direct
 * calls. That method animates the bar, swaps which of the two inner layouts shows and reports the
 * new state to the selection listener. show() and hide() instead change the whole widget through
 * the superclass.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;

public class FunBar extends FrameLayout implements View.OnClickListener {

	private SelectionChangedListener showViewListener;
	private MenuBarClickListener menuBarListener;
	private LinearLayout funBarLayout;
	private LinearLayout openImgLayout;
	private ImageView callImage, calloutImage;
	private TextView callText;
	private Context context;

	public FunBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fun_bar, this);
		// initViews must follow the inflate, since every lookup in it reads views that fun_bar
		// adds to this frame.
		initViews();
	}

	private void initViews() {
		findViewById(R.id.fun_bar_layout).setOnClickListener(this);
		findViewById(R.id.fun_bar_call_layout).setOnClickListener(this);
		findViewById(R.id.fun_bar_callout_layout).setOnClickListener(this);

		funBarLayout = (LinearLayout) findViewById(R.id.fun_bar_layout);
		openImgLayout = (LinearLayout) findViewById(R.id.open_img_layout);
		openImgLayout.setOnClickListener(this);

		callImage = (ImageView) findViewById(R.id.call_image);
		calloutImage = (ImageView) findViewById(R.id.callout_image);
		callText = (TextView) findViewById(R.id.call_text);
		callText.setTextColor(Color.parseColor("#ffffff"));
	}

	public void show() {
		super.setVisibility(View.VISIBLE);
	}

	public void hide() {
		super.setVisibility(View.GONE);
	}

	/**
	 * Reports the inner bar rather than this frame, so after a collapse it returns false even
	 * while the opener strip is on screen.
	 */
	@Override
	public boolean isShown() {
		return funBarLayout.isShown();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_img_layout: {
			// Goes through the override below, so this expands the inner bar rather than changing
			// this frame's own visibility.
			this.setVisibility(VISIBLE);
			break;
		}
		case R.id.fun_bar_layout: {
			this.setVisibility(GONE);
			break;
		}
		case R.id.fun_bar_call_layout: {
			if (menuBarListener != null) {
				menuBarListener.onMenuBarClick(v);
			}
			break;
		}
		case R.id.fun_bar_callout_layout: {
			if (menuBarListener != null) {
				menuBarListener.onMenuBarClick(v);
			}
			break;
		}
		}
	}

	/**
	 * true turns only the call icon and label green and leaves the callout icon as it was; false
	 * restores both icons and the white label.
	 */
	public void setCallingStyle(boolean isCalling) {
		if (isCalling) {
			callImage.setImageResource(R.drawable.fun_bar_call_btn_green);
			callText.setTextColor(Color.parseColor("#4da68a"));
		} else {
			callImage.setImageResource(R.drawable.fun_bar_call_btn);
			calloutImage.setImageResource(R.drawable.fun_bar_callout_btn);
			callText.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	public void setOnMenuBarClickListener(MenuBarClickListener listener) {
		this.menuBarListener = listener;
	}

	public void setOnShowViewListener(SelectionChangedListener listener) {
		this.showViewListener = listener;
	}

	/**
	 * Never calls super, so this frame's own visibility is untouched. Only VISIBLE and GONE are
	 * handled, and INVISIBLE does nothing. GONE leaves the inner bar INVISIBLE, so it keeps its
	 * space while the opener strip returns.
	 */
	@Override
	public void setVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			openImgLayout.setVisibility(View.GONE);
			funBarLayout.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_up_in));
			funBarLayout.setVisibility(View.VISIBLE);
			if (showViewListener != null) {
				showViewListener.onSelectionChanged(true, this);
			}
		} else if (visibility == View.GONE) {
			funBarLayout.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_down_out));
			funBarLayout.setVisibility(INVISIBLE);
			openImgLayout.setVisibility(View.VISIBLE);
			if (showViewListener != null) {
				showViewListener.onSelectionChanged(false, this);
			}
		}
	}

}
