/*
 * Header cell of the calendar grid that draws one weekday name, centred, with a right-edge
 * separator line. Its colours and text size come from static CalendarWidget fields. setData picks
 * the index passed to CalendarWidget.getWeekDayName but does not invalidate, so it belongs before
 * the first draw or must be followed by a redraw.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

public class WeekdayHeaderView extends View {
	private Paint paint = new Paint();
	private RectF bounds = new RectF();
	/**
	 * Stays -1 until setData is called, and that value is what getWeekDayName receives.
	 */
	private int index = -1;

	public WeekdayHeaderView(Context context, int width, int height) {
		super(context);
		setWillNotDraw(false);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}

	private void drawLabel(Canvas canvas) {
		this.paint.setColor(CalendarWidget.dayBgColor);
		// The separator extends one pixel past the top and bottom so adjacent header cells join
		// up.
		canvas.drawLine(this.bounds.right, -1.0F, this.bounds.right, 1.0F + this.bounds.bottom, this.paint);

		this.paint.setTypeface(null);
		this.paint.setTextSize(CalendarWidget.textSize);
		this.paint.setAntiAlias(true);
		this.paint.setColor(CalendarWidget.weekFontColor);

		String str = CalendarWidget.getWeekDayName(this.index);
		// Centres the name: left 1, width 48 and text width 20 give 1 + 24 - 10 = 15.
		int i = (int) this.bounds.left + (int) this.bounds.width() / 2 - (int) this.paint.measureText(str) / 2;

		// Baseline centring: height 40 and text height 20 give 40 - 10 minus the font's bottom
		// metric.
		int j = (int) (getHeight() - (getHeight() - getTextHeight()) / 2 - this.paint.getFontMetrics().bottom);
		canvas.drawText(str, i, j, this.paint);
	}

	private int getTextHeight() {
		// Depends on the text size already set on the paint, which drawLabel sets before calling
		// this.
		return (int) (-this.paint.ascent() + this.paint.descent());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Bounds are recomputed from the current size on every draw, inset one pixel on each side.
		this.bounds.set(0f, 0f, getWidth(), getHeight());
		this.bounds.inset(1.0F, 1.0F);
		drawLabel(canvas);

	}

	public void setData(int index) {
		this.index = index;
	}
}
