/*
 * Draws one header cell of the calendar: a right border line and the week-day name centred in the
 * cell. The cell's day is set through setData as a Calendar day constant and turned into text by
 * CalendarWidget.getWeekDayName. Colors and text size come from CalendarWidget's static fields.
 */
package com.obtanex.ui.callmeeting.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A {@link View View} that draws the name of a week day in the calendar header.
 */
public class WeekDayView extends View {

    private Paint textPaint = new Paint();
    private RectF cellRect = new RectF();
    private int weekDay = -1;

    /**
     * 实例化一个WeekDayView参数上下文以及高宽
     *
     * @param context      上下文
     * @param cellWidth    item方格宽度
     * @param cellHeight   item方格高度
     */
    public WeekDayView(Context context, int cellWidth, int cellHeight) {
        super(context);
        setWillNotDraw(false);
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(cellWidth, cellHeight);
        setLayoutParams(itemLayoutParams);
    }

    private void drawWeekDay(Canvas canvas) {

        // The border is drawn in dayBgColor first, before the Paint is set up for text.
        textPaint.setColor(CalendarWidget.dayBgColor);

        //右边界线
        canvas.drawLine(cellRect.right, -1, cellRect.right, cellRect.bottom + 1, textPaint);

        textPaint.setTypeface(null);
        textPaint.setTextSize(CalendarWidget.WeekTextSize);//设置星期文字字号
        textPaint.setAntiAlias(true);
        textPaint.setColor(CalendarWidget.weekFontColor);

        String dayText = CalendarWidget.getWeekDayName(weekDay);

        //应该根据textPaint的Width来确定开始的坐标X
        int textX = (int) cellRect.left + ((int) cellRect.width() >> 1) - ((int) textPaint.measureText(dayText) >> 1);
        // Baseline = height - (height - text height) / 2 - font bottom, which centres the text
        // vertically.
        int textTop = (int) (getHeight() - (getHeight() - getTextHeight()) / 2 - textPaint.getFontMetrics().bottom);

        canvas.drawText(dayText, textX, textTop, textPaint);


    }


    private int getTextHeight() {
        return (int) (-textPaint.ascent() + textPaint.descent());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        cellRect.set(0, 0, getWidth(), getHeight());
        cellRect.inset(1, 1);

        drawWeekDay(canvas);

    }

    /**
     * Must be given a Calendar day constant 1-7 before the view is drawn, since onDraw looks it up
     * through getWeekDayName.
     */
    public void setData(int weekDay) {
        this.weekDay = weekDay;
    }
}
