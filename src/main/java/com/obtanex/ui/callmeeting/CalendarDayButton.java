/*
 * Draws one calendar day cell on top of the radio button's own drawing: a separator line at the
 * right edge, a border when setToday marked the day as today, and, for style 1 or 2, a corner
 * triangle with a small character. onDraw recomputes bounds from the view size on every draw, and
 * drawMark reuses both bounds and the shared paint.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.RadioButton;

import com.obtanex.quameeting.R;
import com.obtanex.ui.callmeeting.widget.CalendarWidget;

public class CalendarDayButton extends RadioButton {

	public CalendarDayButton(Context context) {
		super(context);

		paint.setTypeface(null);
		paint.setAntiAlias(true);
		paint.setShader(null);
		paint.setTextSize(CalendarWidget.DayTextSize);
	}

	int style = 0;

	boolean today = false;

	/**
	 * 0 - no mark, 1 and 2 - marked, each in its own colors
	 */
	public void setStyle(int s) {
		style = s;
	}

	public void setToday(boolean b) {
		today = b;
	}

	private Paint paint = new Paint();

	/**
	 * Reads bounds as left by the last onDraw, so a call before any draw works on an empty
	 * rectangle. For an 80 by 100 view, bounds are 1,1 to 79,99, so the triangle runs from (79,
	 * 54.5) down to (79, 99) and across to (34.5, 99).
	 */
	public void drawMark(Canvas c) {
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		if (style == 2) {
			paint.setColor(Color.parseColor("#e1e3e3"));
		} else if (style == 1) {
			paint.setColor(Color.parseColor("#6fd1ea"));
		}

		Path p = new Path();
		p.moveTo(bounds.right, (bounds.bottom / 2) + 5);
		p.lineTo(bounds.right, bounds.bottom);
		p.lineTo(bounds.right - (bounds.bottom / 2) + 5, bounds.bottom);
		p.lineTo(bounds.right, (bounds.bottom / 2) + 5);
		p.close();

		c.drawPath(p, paint);

		if (style == 2) {
			paint.setColor(Color.parseColor("#666666"));
		} else if (style == 1) {
			paint.setColor(Color.WHITE);
		}

		// The text size is a fifth of the height, 19.8 in that example, and it replaces the size
		// set in the constructor on every mark.
		paint.setTextSize(bounds.bottom / 5);

		c.drawText("会", bounds.right - ((bounds.bottom) / 4), bounds.bottom - 4,
				paint);
	}

	private RectF bounds = new RectF();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		bounds.set(0f, 0f, getWidth(), getHeight());
		bounds.inset(1f, 1f);

		paint.setColor(CalendarWidget.dayBgColor);
		canvas.drawLine(bounds.right, -1, bounds.right, bounds.bottom + 1,
				paint);

		if (today) {
			Rect bound = canvas.getClipBounds();
			bound.bottom -= 1;
			bound.right -= 1;
			Paint pp = new Paint();
			pp.setStrokeWidth(5);
			pp.setColor(getResources().getColor(R.color.qm_item_blue_6fd1ea));
			pp.setStyle(Paint.Style.STROKE);
			canvas.drawRect(bound, pp);
		}

		if (style == 1
				|| style == 2) {
			drawMark(canvas);
		}
	}
}
