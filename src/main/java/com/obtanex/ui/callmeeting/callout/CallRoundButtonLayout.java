/*
 * A round button with a caption whose image and text follow an integer mode, and which reports
 * taps only when they land on opaque pixels of its image. setMode or applyMode stores the mode,
 * and if it changed, refreshUi picks the drawable, caption string, caption colour and visibility.
 * onTouch samples the touched pixel of the bitmap on press and on release and swaps between
 * pressed and normal drawables through updateButtonImage. It forwards a click to the listener
 * stored by the overridden setOnClickListener only when both the press and the release hit a
 * non-transparent pixel.
 */
package com.obtanex.ui.callmeeting.callout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;

public class CallRoundButtonLayout extends RelativeLayout implements
		View.OnTouchListener {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Set on every ACTION_DOWN from the hit test. It is also what onTouch returns for events after
	 * the press, so it decides whether the rest of the gesture keeps being handled.
	 */
	boolean pressHit = false;

	/**
	 * Captured on ACTION_DOWN before the pressed drawable is swapped in, and reused on ACTION_UP,
	 * so both hit tests sample the same picture.
	 */
	Bitmap touchBitmap = null;

	private ImageView bottomButton;
	private TextView bottomText;

	public CallRoundButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.meeting_callout_round_button_layout, this);

		bottomButton = (ImageView) findViewById(R.id.call_round_bottom_btn);
		bottomButton.setOnTouchListener(this);
		bottomText = (TextView) findViewById(R.id.call_round_bottom_text);
	}

	/**
	 * Swaps in the pressed drawable on ACTION_DOWN or the released one on ACTION_UP, chosen by
	 * view id and current mode; other actions leave the image as it is. For the bottom button,
	 * modes 1, 2, 6, 7 and 10 use the qm_round_bottom press and normal pair, and modes 3, 8 and 9
	 * use call_round_bottom_btn_g and _f. Modes 0, 4 and 5 match no branch, so no swap happens.
	 */
	private void updateButtonImage(int touch, ImageView v) {
		if (touch == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.call_round_bottom_btn:
				if ((mode == 1)) {
					v.setImageResource(R.drawable.qm_round_bottom_press);
				} else if (mode == 2 || mode == 7 || mode == 6 || mode == 10) {
					v.setImageResource(R.drawable.qm_round_bottom_press);
				} else if (mode == 3 || mode == 9 || mode == 8) {
					v.setImageResource(R.drawable.call_round_bottom_btn_g);
				}
				break;
			case R.id.call_round_top_btn:
				if (mode == 1 || mode == 2) {
					v.setImageResource(R.drawable.call_round_top_btn_b);
				} else if (mode == 3) {
					v.setImageResource(R.drawable.call_round_top_btn_d);
				}
				break;
			case R.id.call_round_left_btn:
				if (mode == 1 || mode == 2) {
					v.setImageResource(R.drawable.call_round_left_btn_b);
				} else if (mode == 3) {
					v.setImageResource(R.drawable.call_round_left_btn_d);
				}
				break;
			case R.id.call_round_right_btn:
				if (mode == 1 || mode == 2) {
					v.setImageResource(R.drawable.call_round_right_friend_btn_b);
				} else if (mode == 3) {
					v.setImageResource(R.drawable.call_round_right_friend_btn_d);
				}
				break;
			}
		} else if (touch == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.call_round_bottom_btn:
				if ((mode == 1)) {
					v.setImageResource(R.drawable.qm_round_bottom_normal);
				} else if (mode == 2 || mode == 7 || mode == 6 || mode == 10) {
					v.setImageResource(R.drawable.qm_round_bottom_normal);
				} else if (mode == 3 || mode == 9 || mode == 8) {
					v.setImageResource(R.drawable.call_round_bottom_btn_f);
				}
				break;
			case R.id.call_round_top_btn:
				if (mode == 1 || mode == 2) {
					v.setImageResource(R.drawable.call_round_top_btn);
				} else if (mode == 3) {
					v.setImageResource(R.drawable.call_round_top_btn_c);
				}
				break;
			case R.id.call_round_left_btn:
				if (mode == 1 || mode == 2) {
					v.setImageResource(R.drawable.call_round_left_btn);
				} else if (mode == 3) {
					v.setImageResource(R.drawable.call_round_left_btn_c);
				}
				break;
			case R.id.call_round_right_btn:
				if (mode == 1 || mode == 2) {
					v.setImageResource(R.drawable.call_round_right_friend_btn);
				} else if (mode == 3) {
					v.setImageResource(R.drawable.call_round_right_friend_btn_c);
				}
			}
		}
	}

	/**
	 * Sets the bottom button's drawable, caption text, caption colour and visibility for the
	 * current mode. Mode 0 and any value outside 1 to 10 match no case and leave the views as they
	 * were. Every case except 5 sets both views VISIBLE, which undoes an earlier mode 5.
	 */
	private void refreshUi(boolean animate) {
		Log.i("meetshouw", "-->" + mode);
		switch (mode) {
		case 1:
			bottomButton.setImageResource(R.drawable.qm_round_bottom_normal);
			bottomText.setText(R.string.call_add_users_create);
			bottomText.setTextColor(Color.WHITE);
			bottomButton.setVisibility(View.VISIBLE);
			bottomText.setVisibility(View.VISIBLE);
			break;
		case 2:
			bottomButton.setImageResource(R.drawable.qm_round_bottom_normal);
			bottomText.setText(R.string.call_dial1);
			bottomText.setTextColor(Color.WHITE);
			bottomButton.setVisibility(View.VISIBLE);
			bottomText.setVisibility(View.VISIBLE);
			break;
		// 挂断
		case 3:
			bottomButton
					.setImageResource(R.drawable.call_round_bottom_btn_f);
			bottomText.setText(R.string.call_close1);
			bottomText.setTextColor(Color.parseColor("#f2b00f"));
			bottomButton.setVisibility(View.VISIBLE);
			bottomText.setVisibility(View.VISIBLE);
			break;
		// 不显示任何内容
		case 5:
			bottomButton.setVisibility(View.GONE);
			bottomText.setVisibility(View.GONE);
			break;
		case 4:
			bottomButton.setImageResource(R.drawable.qm_round_bottom_normal);
			bottomText
					.setText(R.string.qm_create_meeting_invite2);
			bottomText.setTextColor(Color.WHITE);
			bottomButton.setVisibility(View.VISIBLE);
			bottomText.setVisibility(View.VISIBLE);
			break;
		case 6:
			 bottomButton.setImageResource(R.drawable.qm_round_bottom_normal);
			 bottomText.setText(R.string.call_oneTouch_invite);
			 bottomText.setTextColor(Color.WHITE);
			 bottomButton.setVisibility(View.VISIBLE);
			 bottomText.setVisibility(View.VISIBLE);
			 break;
			// 一键呼叫
		case 7:
			 bottomButton.setImageResource(R.drawable.qm_round_bottom_normal);
			 bottomText.setText(R.string.call_oneTouch_call);
			 bottomText.setTextColor(Color.WHITE);
			 bottomButton.setVisibility(View.VISIBLE);
			 bottomText.setVisibility(View.VISIBLE);
			 break;
		case 8:
			 bottomButton.setImageResource(R.drawable.call_round_bottom_btn_f);
			 bottomText.setText(R.string.call_oneTouch_invite);
			 bottomText.setTextColor(Color.parseColor("#f2b00f"));
			 bottomButton.setVisibility(View.VISIBLE);
			 bottomText.setVisibility(View.VISIBLE);
			 break;
		case 9:
			 bottomButton.setImageResource(R.drawable.call_round_bottom_btn_f);
			 bottomText.setText(R.string.call_oneTouch_call);
			 bottomText.setTextColor(Color.parseColor("#f2b00f"));
			 bottomButton.setVisibility(View.VISIBLE);
			 bottomText.setVisibility(View.VISIBLE);
			 break;
		case 10:
			bottomButton.setImageResource(R.drawable.qm_round_bottom_normal);
			bottomText
					.setText(R.string.call_add_users_create1);
			bottomText.setTextColor(Color.WHITE);
			bottomButton.setVisibility(View.VISIBLE);
			bottomText.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Starts at 0, which refreshUi does not handle, so the views keep their inflated appearance
	 * until a mode from 1 to 10 is applied.
	 */
	private int mode = 0;

	/**
	 * Redraws only when the value changes; applying the current mode again does nothing.
	 */
	public void applyMode(int mode, boolean animate) {
		if (this.mode != mode) {
			this.mode = mode;
			refreshUi(animate);
		}
	}

	public int getMode() {
		return this.mode;
	}

	/**
	 * Returns true for every ACTION_DOWN, so the gesture keeps arriving even after a
	 * transparent-pixel press; later events return pressHit. The hit test uses view-relative touch
	 * coordinates directly as bitmap coordinates, so the two agree only when the image is drawn at
	 * its bitmap's pixel size.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView imageView = (ImageView) v;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The cast requires the ImageView's current drawable to be a BitmapDrawable.
			touchBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
			int pixel = 0;
			try {
				// getPixel throws when the point lies outside the bitmap; the empty catch leaves
				// pixel at 0, so such a touch counts as transparent.
				pixel = touchBitmap.getPixel((int) event.getX(),
						(int) event.getY());
			} catch (Exception e) {

			}
			// transparent pixels do not count as a press
			if (pixel == 0) {
				// Returning here skips updateButtonImage, so a touch on a transparent pixel never
				// shows the pressed image.
				pressHit = false;
				return true;
			} else {
				pressHit = true;
			}
			updateButtonImage(event.getAction(), imageView);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			// The normal image is restored first, then the release point is tested against the
			// bitmap captured at press time. A finger that slides onto a transparent area restores
			// the image without firing a click.
			if (pressHit) {
				updateButtonImage(event.getAction(), imageView);
				// This is the pixel declared in the ACTION_DOWN case: all switch cases share one
				// scope, so here it is reassigned rather than declared again.
				pixel = 0;
				try {
					pixel = touchBitmap.getPixel((int) event.getX(),
							(int) event.getY());
				} catch (Exception e) {

				}
				if (pixel != 0) {
					// All four ids make the same call, and the listener receives the touched
					// ImageView rather than this layout.
					switch (v.getId()) {
					case R.id.call_round_bottom_btn:
						if (clickListener != null) {
							clickListener.onClick(v);
						}
						break;
					case R.id.call_round_top_btn:
						if (clickListener != null) {
							clickListener.onClick(v);
						}
						break;
					case R.id.call_round_left_btn:
						if (clickListener != null) {
							clickListener.onClick(v);
						}
						break;
					case R.id.call_round_right_btn:
						if (clickListener != null) {
							clickListener.onClick(v);
						}
						break;
					}
				}
			}
			break;
		}
		return pressHit;
	}

	/**
	 * Equivalent to applyMode with animate false.
	 */
	public void setMode(int mode) {
		applyMode(mode, false);
	}

	private OnClickListener clickListener;

	/**
	 * Replaces standard click handling: the listener is reached only from onTouch after an
	 * opaque-pixel hit, never from taps on the layout area itself.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.clickListener = l;
	}
}
