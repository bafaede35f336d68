/*
 * Draws one day cell of a month grid and turns touches and centre or enter keys into day-click
 * callbacks. setDate or setDateWithMark stores the date and its flags. onDraw then rebuilds the
 * inset bounds and paints three layers in order: the selection background and right-edge
 * separator, an optional record flag, and the day number, whose colour depends on month
 * membership, mark, underline and selection. Touches are handled only for days in the displayed
 * month, and they update the pressed flag that isActive reads while drawing. All colours and the
 * text size are static fields of CalendarWidget.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import java.util.Calendar;

public class CalendarDayView extends View {
	/**
	 * Shared by every view passed to fadeIn, in milliseconds, so changing it changes the press
	 * fade for all cells.
	 */
	public static int animDuration = 100;
	private DayClickListener itemClickListener = null;
	private Paint paint = new Paint();
	private RectF bounds = new RectF();
	/**
	 * Scratch rectangle reused on each draw so onDraw allocates nothing for the background fill.
	 */
	private RectF tempBounds = new RectF();
	private String text = "";
	/**
	 * month is passed straight to Calendar.MONTH in getDate, so it uses Calendar's zero-based
	 * numbering.
	 */
	private int year = 0;
	private int month = 0;
	private int dayOfMonth = 0;
	private boolean selected = false;
	/**
	 * Gates touch handling and selects the greyed text colour; it is recomputed by every setDate
	 * call.
	 */
	private boolean inCurrentMonth = false;
	private boolean marked = false;
	private boolean underlined = false;
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; together with focus it drives
	 * isActive.
	 */
	private boolean pressed = false;
	private boolean hasRecord = false;

	public CalendarDayView(Context mContext, int width, int height) {
		super(mContext);
		setFocusable(true);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
		// Clearing the will-not-draw flag keeps onDraw running for this custom view.
		setWillNotDraw(false);
	}

	/**
	 * The fill starts one pixel left of the inset bounds, reaching the cell's left edge: for width
	 * 50, bounds span 1 to 49 and the fill spans 0 to 49.
	 */
	private void drawSelectionBackground(Canvas canvas, boolean active) {
		if (this.selected || active) {
			this.paint.setColor(CalendarWidget.selectedDayBgColor);
			this.tempBounds.set(this.bounds.left - 1.0F, this.bounds.top, this.bounds.right, this.bounds.bottom);
			canvas.drawRect(this.tempBounds, this.paint);
		}
		this.paint.setColor(CalendarWidget.dayBgColor);
		// The separator runs one pixel past the top and bottom so stacked cells form a continuous
		// line.
		canvas.drawLine(this.bounds.right, -1.0F, this.bounds.right, 1.0F + this.bounds.bottom, this.paint);

		if (this.hasRecord) {
			drawRecordFlag(canvas, CalendarWidget.selectedDayBgColor);
		}
	}

	/**
	 * Fades from half to full opacity over animDuration, giving touched cells a brief flash.
	 */
	public static void fadeIn(View view) {
		AlphaAnimation animation = new AlphaAnimation(0.5F, 1.0F);
		animation.setDuration(animDuration);
		animation.startNow();
		view.startAnimation(animation);
	}

	/**
	 * Reflects the paint's current text size, so it must be read after setTextSize.
	 */
	private int getTextHeight() {
		return (int) (-this.paint.ascent() + this.paint.descent());
	}

	/**
	 * Only stores state and does not invalidate, so the caller must trigger a redraw. isUnderlined
	 * is a Boolean that is unboxed here, so null is not accepted.
	 */
	public void setDate(int y, int m, int d, Boolean isUnderlined, int currentMonth, boolean hasRecord) {
		this.year = y;
		this.month = m;
		this.dayOfMonth = d;
		this.text = Integer.toString(this.dayOfMonth);
		this.inCurrentMonth = (this.month == currentMonth);
		this.underlined = isUnderlined;
		this.hasRecord = hasRecord;
	}

	public void setDateWithMark(int y, int m, int d, Boolean isUnderlined, int currentMonth, boolean hasRecord,
			boolean marked) {
		// marked is set before delegating; a plain setDate call leaves the previous mark
		// unchanged.
		this.marked = marked;
		setDate(y, m, d, isUnderlined, currentMonth, hasRecord);
	}

	public void drawLabel(Canvas canvas) {
		this.paint.setTypeface(null);
		this.paint.setAntiAlias(true);
		this.paint.setShader(null);
		this.paint.setTextSize(CalendarWidget.textSize);
		this.paint.setColor(CalendarWidget.presentMonthColor);
		this.paint.setUnderlineText(false);

		// Colour priority: present-month default, grey outside the month, pass-day colour for
		// marked in-month days, then underlining forces the present colour back.
		if (!this.inCurrentMonth)
			this.paint.setColor(CalendarWidget.unPresentMonthColor);
		else {
			if (this.marked) {
				this.paint.setColor(CalendarWidget.presentMonthPassDayColor);
			}
		}

		if (this.underlined) {
			this.paint.setColor(CalendarWidget.presentMonthColor);
			this.paint.setUnderlineText(true);
		}

		// Centres the text horizontally: left 1, width 48 and text width 14 give 1 + 24 - 7 = 18.
		int i = (int) this.bounds.left + (int) this.bounds.width() / 2 - (int) this.paint.measureText(this.text) / 2;
		// Vertically centres the text: height 40 and text height 20 give a baseline of 40 - 10 -
		// the font's bottom metric.
		int j = (int) (getHeight() - (getHeight() - getTextHeight()) / 2 - this.paint.getFontMetrics().bottom);

		// Selection colour is applied last, so it overrides every earlier colour choice but keeps
		// the underline.
		if (this.selected) {
			this.paint.setColor(CalendarWidget.selectedFontColor);
		}

		canvas.drawText(this.text, i, j, this.paint);
		// Resets the underline on the shared paint so later drawing is not underlined.
		this.paint.setUnderlineText(false);
	}

	/**
	 * Fills a right triangle in the bottom-right corner, with legs half the bottom coordinate:
	 * bottom 49 gives legs of 24.5. A single white character is drawn on it at a quarter of that
	 * size. Its paint style is left at FILL_AND_STROKE afterwards.
	 */
	public void drawRecordFlag(Canvas mCanvas, int mySelectedDayBgColor) {
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(mySelectedDayBgColor);
		Path path = new Path();
		path.moveTo(this.bounds.right, this.bounds.bottom / 2);// 此点为多边形的起点
		path.lineTo(this.bounds.right, this.bounds.bottom);
		path.lineTo(this.bounds.right - this.bounds.bottom / 2, this.bounds.bottom);
		path.lineTo(this.bounds.right, this.bounds.bottom / 2);
		path.close(); // 使这些点构成封闭的多边形
		mCanvas.drawPath(path, paint);

		paint.setColor(Color.WHITE);
		paint.setTextSize(this.bounds.bottom / 4);
		mCanvas.drawText("伴", this.bounds.right - this.bounds.bottom / 4 - 1, this.bounds.bottom - 2, paint);

	}

	public boolean isActive() {
		return (isFocused()) || (this.pressed);
	}

	public void notifyItemClick() {
		if (this.itemClickListener != null)
			this.itemClickListener.onDayClick(this);
	}

	/**
	 * clear() drops all fields first, so the result has only year, month and day set and its time
	 * is midnight.
	 */
	public Calendar getDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR, this.year);
		calendar.set(Calendar.MONTH, this.month);
		calendar.set(Calendar.DAY_OF_MONTH, this.dayOfMonth);
		return calendar;
	}

	public int getDayOfMonth() {
		return this.dayOfMonth;
	}

	public int getMonth() {
		return this.month;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Bounds are recomputed on every draw from the current size, inset one pixel on each side.
		this.bounds.set(0f, 0f, getWidth(), getHeight());
		this.bounds.inset(1.0F, 1.0F);
		drawSelectionBackground(canvas, isActive());
		drawLabel(canvas);

	}

	/**
	 * Returns the superclass result unchanged; the click fires on centre or enter whatever super
	 * returned.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			notifyItemClick();
		}
		return b;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent mEvent) {

		boolean action = false;

		// Days outside the current month return false, so touches pass through and never click.
		if (this.inCurrentMonth) {

			if (mEvent.getAction() == MotionEvent.ACTION_DOWN) {
				action = true;
				this.pressed = true;
				invalidate();
				// The redraw shows the pressed background, and the fade animates it in.
				CalendarDayView.fadeIn(this);
			}

			if (mEvent.getAction() == MotionEvent.ACTION_CANCEL) {
				action = true;
				this.pressed = false;
				invalidate();
			}

			if (mEvent.getAction() == MotionEvent.ACTION_UP) {
				action = true;
				this.pressed = false;
				invalidate();
				// The click fires on release, after pressed is cleared, so listeners see the cell
				// inactive. Move and other actions return false.
				notifyItemClick();
			}
		}

		return action;

	}

	public void setHasRecord(boolean hasRecord) {
		this.hasRecord = hasRecord;
	}

	public void setItemClick(DayClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Redraws only when the value actually changes.
	 */
	public void setSelected(boolean selection) {
		if (this.selected != selection) {
			this.selected = selection;
			invalidate();
		}
	}
}
