/*
 * Vertical alphabet index whose touches map to a letter. The letter is reported through
 * QueryCallback and shown large in a floating overlay window that hides 1.5 seconds after the last
 * change. onDraw paints the letters with the current one highlighted. The overlay is added to the
 * window manager in the constructor and stays until removeOverlay is called.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obtanex.quameeting.R;

public class LetterSearchView extends TextView {
	private Context context;
	String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z" };
	boolean touching;
	int selectedIndex = -1;
	QueryCallback letterChangedListener;
	TextView overlayView;
	private WindowManager windowManager;
	Handler handler = new Handler();
	Runnable hideOverlayTask = new LetterSearchHideTask(this);
	/**
	 * Static and public, so these colours are shared by every instance.
	 */
	public static int normalColor = Color.parseColor("#FFB2B2B2");
	public static int selectedColor = Color.parseColor("#FFF18401");
	public static int backgroundColor = Color.parseColor("#FFE3E2DB");

	public LetterSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// wrap_content makes the bar a finger wide (48dp); it holds no text to measure
		setMinWidth((int) (48 * context.getResources().getDisplayMetrics().density));
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		addOverlay();

	}

	private void addOverlay() {
		overlayView = (TextView) LayoutInflater.from(context).inflate(
				R.layout.overlay_layout, null);
		overlayView.setVisibility(View.INVISIBLE);
		// Starts hidden. The flags make it neither focusable nor touchable, so it never takes
		// input from the screen beneath.
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager.addView(overlayView, wmParams);
	}

	public void removeOverlay() {
		if (overlayView != null) {
			windowManager.removeView(overlayView);
		}
	}

	public void showLetter(String letter) {
		overlayView.setText(letter);
		overlayView.setVisibility(View.VISIBLE);
		// Removing the pending task first restarts the 1500 ms timer on each call, so the overlay
		// stays up while the finger keeps moving.
		handler.removeCallbacks(hideOverlayTask);
		handler.postDelayed(hideOverlayTask, 1500);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		int currentIndex = selectedIndex;
		final QueryCallback listener = letterChangedListener;
		// Scales y to the letter rows: with height 540 and 27 letters, y = 100 gives 5.0, index 5,
		// "E". The int cast truncates toward zero, so a y just above the top (-10 gives -0.5)
		// still maps to 0. A y at the bottom edge gives 27 and is skipped.
		final int index = (int) (y / getHeight() * letters.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			touching = true;
			// Without a listener no letter is selected or shown; only touching and the redraw
			// change.
			if (listener != null && index >= 0 && index < letters.length) {
				showLetter(letters[index]);
				listener.onQueryChanged(letters[index]);
				selectedIndex = index;
			}
			invalidate();
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			if (listener != null && index >= 0 && index < letters.length) {
				showLetter(letters[index]);
				listener.onQueryChanged(letters[index]);
				selectedIndex = index;
				invalidate();
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			touching = false;
			if (listener != null && index >= 0 && index < letters.length) {
				showLetter(letters[index]);
				listener.onQueryChanged(letters[index]);
				selectedIndex = index;
			}
			invalidate();
			break;
		}
		}
		// Consuming every event keeps later moves and the UP coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		if (touching) {
			canvas.drawColor(backgroundColor);
			Paint lineP = new Paint();
			lineP.setColor(Color.parseColor("#FFCCCAB8"));
			// Two one-pixel lines down the left edge, darker then white, drawn only while touched.
			canvas.drawLine(0, 0, 1, getHeight(), lineP);
			Paint lineSP = new Paint();
			lineSP.setColor(Color.parseColor("#FFFFFFFF"));
			canvas.drawLine(1, 0, 2, getHeight(), lineSP);
		}
		int height = getHeight();
		int width = getWidth();
		int singleHeight = height
				/ (letters.length == 0 ? 1 : letters.length);
		// singleHeight / 20 is integer division, so the size is 0 or a multiple of 18 before
		// clamping: rows under 20 px give 13, anything taller gives 18.
		float fontSize = (float) (singleHeight / 20) * 18;
		if (fontSize > 18) {
			fontSize = 18;
		} else if (fontSize < 13) {
			fontSize = 13;
		}
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(normalColor);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(fontSize);
			paint.setAntiAlias(true);
			if (i == selectedIndex) {
				paint.setColor(selectedColor);
				paint.setFakeBoldText(true);
			}
			// 调整字体位置
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// yPos is the text baseline, placed at the middle of the row, so the glyph sits above
			// the row's centre.
			float yPos = singleHeight * i + singleHeight / 2;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Reset clears the selected colour and fake bold so they don't carry over to the next
			// letter.
			paint.reset();
		}

	}

	/**
	 * Neither redraws nor changes selectedIndex; the new letters appear on the next draw.
	 */
	public void setLetterStrs(String[] letters) {
		this.letters = letters;
	}

	public void setOnLetterChangedListener(QueryCallback listener) {
		this.letterChangedListener = listener;
	}

}
