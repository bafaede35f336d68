/*
 * Draws one day cell of the calendar grid and turns touches and centre/enter keys into click
 * callbacks. CalendarWidget calls bind with the cell's date, today's instant, the displayed month
 * and a record flag. onDraw then paints the selection background, a right border, an optional
 * meeting triangle and the centred day number. Colors and sizes come from CalendarWidget's static
 * fields. Selection and the pressed state change only what is drawn; clicks go to the
 * OnDayClickListener set by setItemClick.
 */
package com.obtanex.ui.callmeeting.widget;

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

public class DayView extends View {

    /**
     * Fade-in length in milliseconds, shared by all cells through playFadeIn.
     */
    public static int animDuration = 100;
    private OnDayClickListener itemClickListener = null;

    /**
     * One Paint serves every drawing step, so each step sets the color and size it needs; the
     * FILL_AND_STROKE style set in drawRecordMark stays for later draws.
     */
    private Paint textPaint = new Paint();
    private RectF cellRect = new RectF();
    private RectF clipRect = new RectF();

    private String dayText = "";
    private int year = 0;
    private int month = 0;
    private int dayOfMonth = 0;
    private boolean selected = false;
    private boolean inCurrentMonth = false;
    private boolean today = false;

    private boolean past = false;

    private boolean pressed = false;
    private boolean hasRecord = false;

    /**
     * Reused by bind, which sets only year, month and day, so it keeps the time of day from when
     * the view was created.
     */
    Calendar cellCalendar = Calendar.getInstance();

    public DayView(Context context, int cellWidth, int cellHeight) {
        super(context);

        // Focusable so that D-pad focus reaches the cell, which lets onKeyDown and the focused
        // highlight work.
        setFocusable(true);
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(cellWidth, cellHeight);
        setLayoutParams(itemLayoutParams);
        setWillNotDraw(false);
    }

    private void drawBackground(Canvas canvas, boolean isPressedOrFocused) {

        // The fill rectangle reaches one pixel further left than cellRect, so selected cells in a
        // row join up over the inset gap.
        if (selected || isPressedOrFocused) {
            //方格item被选中、按下或获得焦点
            textPaint.setColor(CalendarWidget.selectedBgColor);
            clipRect.set(cellRect.left - 1, cellRect.top, cellRect.right, cellRect.bottom);
            canvas.drawRect(clipRect, textPaint);
        }

        //右边界线
        textPaint.setColor(CalendarWidget.dayBgColor);

        // The line runs one pixel past the top and bottom edges, so borders of stacked rows meet.
        canvas.drawLine(cellRect.right, -1, cellRect.right, cellRect.bottom + 1, textPaint);

        if (hasRecord) {
            drawRecordMark(canvas);
        }

    }

    public static void playFadeIn(View view) {
        // Fades from half to full opacity over animDuration milliseconds.
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.5f, 1.0f);
        fadeInAnimation.setDuration(animDuration);
        fadeInAnimation.startNow();
        view.startAnimation(fadeInAnimation);
    }

    private int getTextHeight() {
        // ascent is negative, so this adds its size to descent; e.g. ascent -30 and descent 8 give
        // 38.
        return (int) (-textPaint.ascent() + textPaint.descent());
    }

    /**
     * 当绑定数据的时候
     *
     * @param year
     * @param month
     * @param dayOfMonth
     * @param currentMonth
     */
    public void bind(int year, int month, int dayOfMonth, Calendar todayCalendar, int currentMonth, boolean hasRecord) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        dayText = Integer.toString(this.dayOfMonth);
        // Compares the month index only, so a cell counts as in the displayed month regardless of
        // year.
        inCurrentMonth = (this.month == currentMonth);
        this.hasRecord = hasRecord;
        today = false;
        if (todayCalendar.get(Calendar.YEAR) == year && todayCalendar.get(Calendar.MONTH) == month && todayCalendar.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
            today = true;
        }

        cellCalendar.set(Calendar.YEAR, year);
        cellCalendar.set(Calendar.MONTH, month);
        cellCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // before compares full instants, so the time of day held by cellCalendar and todayCalendar
        // also takes part.
        if (cellCalendar.before(todayCalendar)) {
            past = true;
        } else {
            past = false;
        }
    }

    public void drawDayText(Canvas canvas) {
        textPaint.setTypeface(null);
        textPaint.setAntiAlias(true);
        textPaint.setShader(null);
        textPaint.setTextSize(CalendarWidget.DayTextSize);
        textPaint.setColor(CalendarWidget.inMonthTextColor);
        textPaint.setUnderlineText(false);

        //表示不是在本月的方格
        if (!inCurrentMonth) {
            textPaint.setColor(CalendarWidget.outMonthTextColor);
        }
        //今天加下划线标记
        if (today) {
            textPaint.setUnderlineText(true);
        }

        //应该根据textPaint的Width来确定开始的坐标X
        int textLeft = (int) cellRect.left + ((int) cellRect.width() >> 1) - ((int) textPaint.measureText(dayText) >> 1);
        // Baseline = height - (height - text height) / 2 - font bottom; e.g. height 50, text
        // height 38 and bottom 9 give 50 - 6 - 9 = 35.
        int textTop = (int) (getHeight() - (getHeight() - getTextHeight()) / 2 - textPaint.getFontMetrics().bottom);//设置Item日期布局的上下位置
        // The selected color is applied last, so it wins over the in-month and out-of-month
        // colors.
        if (selected) {
            textPaint.setColor(CalendarWidget.selectedFontColor);
        }
        canvas.drawText(dayText, textLeft, textTop, textPaint);
        // Clears the underline so later uses of the shared Paint are not underlined.
        textPaint.setUnderlineText(false);
    }

    public boolean isPressedOrFocused() {
        return isFocused() || pressed;
    }

    public void notifyClick() {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this);
        }
    }

    /**
     * Draws a right triangle in the bottom-right corner with legs of half the inset height, then a
     * one-character label in it. For a 50 px view (right 49, bottom 49) the corners are (49,
     * 24.5), (49, 49) and (24.5, 49), with text size 12.25 drawn at (35.75, 47). Past days use one
     * pair of colors and other days another.
     */
    public void drawRecordMark(Canvas canvas) {

        //在当前画布上画一个三角
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (past) {
            textPaint.setColor(Color.parseColor("#e1e3e3"));
        } else {
            textPaint.setColor(Color.parseColor("#6fd1ea"));
        }

        Path path = new Path();
        path.moveTo(cellRect.right, cellRect.bottom / 2);
        path.lineTo(cellRect.right, cellRect.bottom);
        path.lineTo(cellRect.right - cellRect.bottom / 2, cellRect.bottom);
        path.lineTo(cellRect.right, cellRect.bottom / 2);
        path.close();
        canvas.drawPath(path, textPaint);
        //如果有会议记录则在这里显示
        if (past) {
            textPaint.setColor(Color.parseColor("#666666"));
        } else {
            textPaint.setColor(Color.WHITE);
        }
        textPaint.setTextSize(cellRect.bottom / 4);
        //bottom是一个标签的高度
        canvas.drawText("会", cellRect.right - cellRect.bottom / 4 - 1, cellRect.bottom - 2, textPaint);
    }

    public Calendar getDate() {
        Calendar calendar = Calendar.getInstance();
        // clear resets all fields first, so the result is midnight of the cell's day with no
        // leftover time.
        calendar.clear();
        calendar.set(Calendar.YEAR, this.year);
        calendar.set(Calendar.MONTH, this.month);
        calendar.set(Calendar.DAY_OF_MONTH, this.dayOfMonth);
        return calendar;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public int getMonth() {
        return this.month;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by one pixel on each side, so right and bottom sit one pixel inside the view.
        cellRect.set(0, 0, getWidth(), getHeight());
        cellRect.inset(1, 1);

        drawBackground(canvas, isPressedOrFocused());
        drawDayText(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super runs first and its result is returned; centre and enter keys then also fire the
        // click.
        boolean result = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            notifyClick();
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returns true for down, up and cancel, and false for all other actions. Every ACTION_UP
        // received fires the click, and cancel only clears the pressed look.
        boolean result = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            result = true;
            pressed = true;
            invalidate();
            playFadeIn(DayView.this);
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            result = true;
            pressed = false;
            invalidate();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            result = true;
            pressed = false;
            invalidate();
            notifyClick();
        }

        return result;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    public void setItemClick(OnDayClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public void setSelected(boolean selected) {
        // Redraws only when the flag changes. The flag is kept here, and View's own selected state
        // is not set.
        if (this.selected != selected) {
            this.selected = selected;
            invalidate();
        }
    }
}
