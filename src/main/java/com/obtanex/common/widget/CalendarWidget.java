/*
 * Builds a month calendar view with a month and year header, previous and next month buttons, a
 * weekday header row and a 6×7 grid of 42 day cells. The grid starts on the Monday (or Sunday, per
 * firstDayOfWeek) on or before the first of the shown month. refreshDayCells walks forward one day
 * per cell and flags today, the selected date, marked days and past days. setSelectedDate updates
 * the selection, moves the grid when the month or year changes and notifies the month listener.
 * The grid start, the colors and the text size are static, so every instance shares them and each
 * constructor overwrites them.
 */
package com.obtanex.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.common.config.MeetingConfig;
import com.obtanex.quameeting.R;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarWidget extends LinearLayout
{

    /**
     * Static, so every instance shares it; each constructor overwrites it with 14sp converted to
     * pixels.
     */
    public static int textSize = 20;
    /**
     * Static and changed in place by alignGridToWeekStart and setSelectedDate, so all widgets
     * share one grid start; after alignment it holds midnight of the first cell's day.
     */
    public static Calendar gridStartDate = Calendar.getInstance();
    /**
     * Static scratch calendars: alignGridToWeekStart copies the grid start into them and shifts
     * each by one month only to read the adjacent month numbers.
     */
    public static Calendar prevMonthCalendar = Calendar.getInstance(), nextMonthCalendar = Calendar.getInstance();
    /**
     * Loaded from color resources in the constructor; being static, the last widget built sets
     * them for all.
     */
    public static int dayBgColor, unPresentMonthColor, presentMonthColor, todayBgColor, specialReminderColor,
            commonReminderColor, weekFontColor, selectedDayBgColor, selectedFontColor;
    public static int presentMonthPassDayColor;
    /**
     * Built once when the class loads and indexed by Calendar's day constants, SUNDAY (1) through
     * SATURDAY (7).
     */
    private static final String[] weekDayNames = getWeekDayNames();

    private LinearLayout calendarGrid = null;
    /**
     * Holds the 42 CalendarDayView cells in row-major order, the same order in which
     * refreshDayCells walks the dates, so cell i shows gridStartDate plus i days.
     */
    private ArrayList dayCells = new ArrayList();
    /**
     * Set by refreshDayCells to the cell that matches the selected date; it keeps its old value
     * when the selected date falls outside the grid.
     */
    CalendarDayView selectedItem;
    private Calendar todayCalendar = Calendar.getInstance(); // 今天日期
    private Calendar cellCalendar = Calendar.getInstance(); // 某个小格子的日期
    /**
     * Starts at the current time, so its millis are non-zero and refreshDayCells treats it as a
     * selection; setSelectedDate overwrites only its day, month and year.
     */
    Calendar selectedDate = Calendar.getInstance(); // 选中的日期
    /**
     * Zero-based month numbers of the months before and after currentMonth, used to pick which
     * marked-day list applies to a cell.
     */
    private int prevMonth = 0, nextMonth = 0;

    /**
     * Zero-based month and year of the shown month, read from the first of the month before the
     * grid start is moved back.
     */
    int currentMonth = 0, currentYear = 0;
    /**
     * Only Calendar.MONDAY and Calendar.SUNDAY are handled by mapWeekdayColumn and
     * alignGridToWeekStart.
     */
    private int firstDayOfWeek = Calendar.MONDAY;
    private int screenWidth = 0, screenHeight = 0;
    private int cellWidth = 0, cellHeight = 0;
    TextView dateText = null, yearText = null;
    ImageButton  preMonthButton = null, nextMonthButton = null;
    TextView titleText = null;
    LinearLayout rootLayout = null;
    /**
     * Each list holds day-of-month numbers; refreshDayCells calls contains with an int that boxes
     * to Integer, so entries must be Integer objects. A null list marks no days.
     */
    ArrayList prevMonthMarkedDays = null, nextMonthMarkedDays = null,currentMonthMarkedDays;
    Boolean[] dayMarks = null;
    Calendar gridStartDateOfMonth = null, gridEndDate = null;
    Context context;
    String labelText = "";
    boolean initialized = false;

    /**
     * One listener instance is shared by every day cell and receives this widget.
     */
    private DayClickListener itemClickListener = new CalendarDaySelectListener(this);
    
    DateSelectedListener dateSelectedListener;
    MonthSelectedListener monthChangeListener;

    public CalendarWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootLayout = (LinearLayout) inflater.inflate(R.layout.calendar_widget, null);
        rootLayout.setBackgroundColor(Color.WHITE);
        this.addView(rootLayout);
        // Monday-aligned start of the current month's grid, and the date 41 days later, which is
        // its last cell.
        this.gridStartDateOfMonth = createMonthStartCalendar();
        this.todayCalendar = createFirstDayCalendar();
        this.gridEndDate = getGridEndDate(this.gridStartDateOfMonth);
        this.textSize = com.obtanex.util.DensityUtil.sp2px(context, 14.0F);

        //颜色初始化
        this.dayBgColor = context.getResources().getColor(R.color.Calendar_DayBgColor);
        this.unPresentMonthColor = context.getResources().getColor(R.color.unPresentMonth_FontColor);
        this.presentMonthColor = context.getResources().getColor(R.color.isPresentMonth_FontColor);
        this.presentMonthPassDayColor = context.getResources().getColor(R.color.isPresentMonthPassDay_FontColor);
        this.todayBgColor = context.getResources().getColor(R.color.isToday_BgColor);
        this.specialReminderColor = context.getResources().getColor(R.color.specialReminder);
        this.commonReminderColor = context.getResources().getColor(R.color.commonReminder);
        this.weekFontColor = context.getResources().getColor(R.color.Calendar_WeekFontColor);
        this.selectedDayBgColor = context.getResources().getColor(R.color.Calendar_SelectedDayBgColor);
        this.selectedFontColor = context.getResources().getColor(R.color.Calendar_SelectedFontColor);

        // The header views must be found before getCalendarStartDate runs, because its call to
        // alignGridToWeekStart writes the month and year text into them.
        dateText = (TextView) rootLayout.findViewById(R.id.Top_Date);
        yearText = (TextView)rootLayout.findViewById(R.id.Top_Date_Year);
        preMonthButton = (ImageButton) rootLayout.findViewById(R.id.btn_pre_month);
        nextMonthButton = (ImageButton) rootLayout.findViewById(R.id.btn_next_month);

        preMonthButton.setOnClickListener(new PreviousMonthClickListener(this));
        nextMonthButton.setOnClickListener(new CalendarNextMonthListener(this));
        
        // The width comes from MeetingConfig.state; a width of 1080 gives 154-pixel cells, and
        // integer division drops the 2 leftover pixels.
        screenWidth = MeetingConfig.state;
        screenHeight = com.obtanex.util.DensityUtil.dip2px(context, 240f);
        cellWidth = screenWidth / 7;
        // The 240dp height is divided by 8 for each row; if it converts to 720 pixels, each row is
        // 90 pixels tall.
        cellHeight = screenHeight / 8;

        // Aligns the grid start and sets the header; the grid must then be built before
        // refreshDayCells, which fills dayCells and invalidates calendarGrid.
        gridStartDate = getCalendarStartDate();
        rootLayout.addView(buildCalendarGrid());
        // Returns the selected day's cell, or null when that day lies outside the 42 shown dates.
        CalendarDayView cv = refreshDayCells();
        if (cv != null)
        {
            cv.requestFocus();
        }
    }

    /**
     * 把表头的列序号转换为日历中的星期值
     * 
     * @param column
     *            列序号(0-6)
     * @param firstWeekDays
     *            一周的第一天
     * @return 对应的星期值，不支持的起始日返回-1
     */
    @SuppressLint("UseValueOf")
    public static int mapWeekdayColumn(int column, int firstWeekDays)
    {
        int i = -1;
        // Monday first: column 0 gives MONDAY (2) and column 5 gives SATURDAY (7); column 6 would
        // give 8, so it wraps to SUNDAY (1).
        if (firstWeekDays == Calendar.MONDAY)
        {
            i = Integer.valueOf(column).intValue() + Calendar.MONDAY;
            if (i > Calendar.SATURDAY)
                i = Calendar.SUNDAY;
        }
      // Sunday first: the column plus 1, so columns 0 to 6 give SUNDAY (1) to SATURDAY (7).
      if (firstWeekDays == Calendar.SUNDAY)
            i = Integer.valueOf(column).intValue() + Calendar.SUNDAY;
        return i;
    }

    /**
     * Builds the header row of seven weekday labels in the column order set by firstDayOfWeek.
     */
    private View buildWeekHeader()
    {
        LinearLayout row = createRowLayout(LinearLayout.HORIZONTAL);
        for (int j = 0; j < 7; ++j)
        {
            WeekdayHeaderView header = new WeekdayHeaderView(context, this.cellWidth, this.cellHeight);
            header.setData(mapWeekdayColumn(j, this.firstDayOfWeek));
            row.addView(header);
        }
        return row;
    }

    /**
     * Takes a Calendar day constant from 1 to 7; indexes 0, 8 and 9 hold null, and any value
     * outside 0–9 throws ArrayIndexOutOfBoundsException.
     */
    public static String getWeekDayName(int dayOfWeek)
    {
        return weekDayNames[dayOfWeek];
    }

    /**
     * Returns a new calendar 41 days after startData, the date of the 42nd and last cell;
     * startData is cloned and left unchanged.
     */
    @SuppressLint("UseValueOf")
    Calendar getGridEndDate(Calendar startData)
    {
        Calendar calendar = Calendar.getInstance();
        Calendar ExpectedCalendar = (Calendar) startData.clone();
        
        ExpectedCalendar.add(calendar.DATE,41);
        return ExpectedCalendar;
    }

    /**
     * Builds the header row plus six week rows; dayCells is cleared first so the 42 new cells
     * replace any earlier ones.
     */
    private View buildCalendarGrid()
    {
        calendarGrid = createRowLayout(LinearLayout.VERTICAL);
        calendarGrid.addView(buildWeekHeader());
        dayCells.clear();
        for (int i = 0; i < 6; i++)
        {
            calendarGrid.addView(buildWeekRow());
        }
        return calendarGrid;
    }

    private LinearLayout createRowLayout(int orientation)
    {
        LinearLayout layout = new LinearLayout(this.context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        layout.setLayoutParams(layoutParams);
        layout.setOrientation(orientation);
        return layout;
    }

    /**
     * Builds one row of seven cells, each sharing itemClickListener and appended to dayCells in
     * order.
     */
    private View buildWeekRow()
    {
        LinearLayout row = createRowLayout(LinearLayout.HORIZONTAL);

        for (int i = 0; i < 7; ++i)
        {
            CalendarDayView cell = new CalendarDayView(context, this.cellWidth, this.cellHeight);
            cell.setItemClick(this.itemClickListener);
            dayCells.add(cell);
            row.addView(cell);
        }
        return row;
    }

    /**
     * Reads the shown month from gridStartDate, then moves gridStartDate to midnight of the first
     * grid day.
     */
    final void alignGridToWeekStart()
    {
        this.currentMonth = this.gridStartDate.get(Calendar.MONTH);
        this.currentYear = this.gridStartDate.get(Calendar.YEAR);

        // Calendar.add clamps the day, so 31 March minus one month gives the end of February; only
        // the month is read from these copies.
        this.prevMonthCalendar.setTime(this.gridStartDate.getTime());
        this.prevMonthCalendar.add(Calendar.MONTH, -1);
        this.nextMonthCalendar.setTime(this.gridStartDate.getTime());
        this.nextMonthCalendar.add(Calendar.MONTH, 1);

        this.prevMonth = prevMonthCalendar.get(Calendar.MONTH);
        this.nextMonth = nextMonthCalendar.get(Calendar.MONTH);

        this.gridStartDate.set(Calendar.DAY_OF_MONTH, 1);
        this.gridStartDate.set(Calendar.HOUR_OF_DAY, 0);
        this.gridStartDate.set(Calendar.MINUTE, 0);
        this.gridStartDate.set(Calendar.SECOND, 0);
        // The header is updated before the shift below, so it shows the month of the 1st and not
        // the earlier month the grid may begin in.
        updateHeaderText();
        int i = 0;
        // This is the offset from the 1st back to the week's first day. With Monday first, a
        // Wednesday 1st (DAY_OF_WEEK 4) gives 2, a Sunday 1st gives -1 and wraps to 6, and a
        // Monday 1st gives 0, so the grid starts on the 1st.
        if (this.firstDayOfWeek == 2)
        {
            i = this.gridStartDate.get(Calendar.DAY_OF_WEEK) - 2;
            if (i < 0)
            {
                i = 6;
            }
        }
        // Sunday first: DAY_OF_WEEK minus 1 ranges from 0 to 6, so the wrap never fires.
        if (this.firstDayOfWeek == 1)
        {
            i = this.gridStartDate.get(Calendar.DAY_OF_WEEK) - 1;
            if (i < 0)
            {
                i = 6;
            }
        }
        // Adding to DAY_OF_WEEK shifts by whole days and crosses into the previous month when
        // needed.
        this.gridStartDate.add(Calendar.DAY_OF_WEEK, -i);
    }

    /**
     * Synchronized with setSelectedDate and getSelectedDate, which share selectedDate.
     */
    synchronized final CalendarDayView refreshDayCells()
    {
        CalendarDayView result = null;
        boolean hasSelection = selectedDate.getTimeInMillis() != 0l;
        int month, selectedMonth, selectedDay;

        int selectedYear = this.selectedDate.get(Calendar.YEAR);
        selectedMonth = this.selectedDate.get(Calendar.MONTH);
        selectedDay = this.selectedDate.get(Calendar.DAY_OF_MONTH);
        // cellCalendar walks from the grid start one day per cell, in the same order as dayCells.
        this.cellCalendar.setTimeInMillis(this.gridStartDate.getTimeInMillis());

        for (int i = 0; i < this.dayCells.size(); i++)
        {
            int year = this.cellCalendar.get(Calendar.YEAR);
            month = this.cellCalendar.get(Calendar.MONTH);
            int day = this.cellCalendar.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = this.cellCalendar.get(Calendar.DAY_OF_WEEK);
            CalendarDayView cell = (CalendarDayView)this.dayCells.get((int) i);
            // Matching compares only year, month and day, so the time of day in todayCalendar and
            // selectedDate is ignored.
            boolean isToday = (this.todayCalendar.get(Calendar.YEAR) == year) && (this.todayCalendar.get(Calendar.MONTH) == month) && (this.todayCalendar.get(Calendar.DAY_OF_MONTH) == day);
            boolean isSelected = (hasSelection) && (selectedDay == day) && (selectedMonth == month) && (selectedYear == year);     	

            cell.setSelected(isSelected);
            
            if (isSelected)
            {
                result = cell;
                this.selectedItem = result;
            }
            
            boolean isMarked = false;
            // Marked days are chosen by month number alone; a cell from the previous or next month
            // reads that month's list.
            if(this.currentMonth == month)
            {
              if(this.currentMonthMarkedDays != null)
                  isMarked = this.currentMonthMarkedDays.contains(day);
            }
            else if( month == this.prevMonth)
            {
              if(this.prevMonthMarkedDays != null)
                isMarked = this.prevMonthMarkedDays.contains(day);
            }
            else if( month == this.nextMonth)
            {
               if( this.nextMonthMarkedDays != null)
                isMarked = this.nextMonthMarkedDays.contains(day);
            }
            
           // todayCalendar holds today's midnight, set in getCalendarStartDate. Only cells of
           // earlier days start before it, so today's own cell does not count as passed.
           boolean isPass  = this.cellCalendar.before(this.todayCalendar);
            
            cell.setDateWithMark(year, month, day, isToday, this.currentMonth, isMarked,isPass);
            cell.invalidate();
            this.cellCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        this.calendarGrid.invalidate();
        return result;
    }

    private void updateHeaderText()
    {
        // Calendar.MONTH is zero-based, so 1 is added: MONTH 0 shows as 1月.
        dateText.setText(this.gridStartDate.get(Calendar.MONTH) + 1 + "月");
        yearText.setText(this.gridStartDate.get(Calendar.YEAR) + "");
    }

    /**
     * Today at midnight with seconds cleared but milliseconds kept; getCalendarStartDate later
     * resets todayCalendar with the milliseconds cleared too.
     */
    @SuppressLint("UseValueOf")
    private Calendar createFirstDayCalendar()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        return calendar;
    }

    /**
     * Resets todayCalendar to the current midnight, then aligns gridStartDate from the selected
     * date (or from now when the selected date's millis are 0) and returns that same static
     * instance.
     */
    @SuppressLint("UseValueOf")
    private Calendar getCalendarStartDate()
    {
        this.todayCalendar.setTimeInMillis(System.currentTimeMillis());
        setTimeToMidnight(this.todayCalendar);
        this.todayCalendar.setFirstDayOfWeek(this.firstDayOfWeek);
       
        if (this.selectedDate.getTimeInMillis() == 0)
        {
            this.gridStartDate.setTimeInMillis(System.currentTimeMillis());
            this.gridStartDate.setFirstDayOfWeek(this.firstDayOfWeek);
        }
        else
        {
            this.gridStartDate.setTimeInMillis(this.selectedDate.getTimeInMillis());
            this.gridStartDate.setFirstDayOfWeek(this.firstDayOfWeek);
        }
        alignGridToWeekStart();
        return this.gridStartDate;
    }

    /**
     * The array has 10 slots so that Calendar's 1-based day constants can index it directly.
     */
    @SuppressLint("UseValueOf")
    private static String[] getWeekDayNames()
    {
        String[] names = new String[10];
        names[Calendar.SUNDAY] = "日";
        names[Calendar.MONDAY] = "一";
        names[Calendar.TUESDAY] = "二";
        names[Calendar.WEDNESDAY] = "三";
        names[Calendar.THURSDAY] = "四";
        names[Calendar.FRIDAY] = "五";
        names[Calendar.SATURDAY] = "六";
        return names;
    }

    /**
     * Monday-aligned start of the current month's grid, by the same rule as alignGridToWeekStart
     * with Monday first: a Sunday 1st moves back 6 days.
     */
    @SuppressLint("UseValueOf")
    private Calendar createMonthStartCalendar()
    {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        int i = calendar.get(Calendar.DAY_OF_WEEK) - 2;
        if (i < 0)
        {
            i = 6;
        }
        calendar.add(Calendar.DAY_OF_WEEK, -i);
        return calendar;
    }

    /**
     * Clears milliseconds too, so before() comparisons against todayCalendar are exact to the day.
     */
    private void setTimeToMidnight(Calendar calendar)
    {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Returns the widget's own Calendar, not a copy, so a caller that changes it changes the
     * selection used by the next refresh.
     */
    public synchronized Calendar getSelectedDate()
    {
        return selectedDate;
    }

    /**
     * Also returns the live instance, which holds today's midnight.
     */
    public Calendar getTodayDate()
    {
        return todayCalendar;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnDateChangeListener(DateSelectedListener listener)
    {
        dateSelectedListener = listener;
    }

    public void setOnMonthChangeListener(MonthSelectedListener listener)
    {
        monthChangeListener = listener;
    }

    /**
     * Copies only the year, month and day of date into selectedDate and keeps its time of day.
     */
    public synchronized void setSelectedDate(Calendar date)
    {
        selectedDate.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH));
        selectedDate.set(Calendar.MONTH, date.get(Calendar.MONTH));
        selectedDate.set(Calendar.YEAR, date.get(Calendar.YEAR));

        // The grid is rebuilt only when the month or year differs, and the new start takes the
        // date's year.
        if(this.currentMonth != date.get(Calendar.MONTH) || this.currentYear != date.get(Calendar.YEAR))
        {
          this.currentMonth = date.get(Calendar.MONTH);
          // Setting day 1 stops a grid start such as the 30th from rolling a February target into
          // March.
          this.gridStartDate.set(Calendar.DAY_OF_MONTH, 1);
          this.gridStartDate.set(Calendar.MONTH, this.currentMonth);
          this.gridStartDate.set(Calendar.YEAR, date.get(Calendar.YEAR));
          this.gridStartDate.set(Calendar.HOUR_OF_DAY, 0);
          this.gridStartDate.set(Calendar.MINUTE, 0);
          this.gridStartDate.set(Calendar.SECOND, 0);
          this.gridStartDate.set(Calendar.MILLISECOND, 0);
          // Realigns the grid start and also resets currentMonth, currentYear and the adjacent
          // months from the 1st.
          this.alignGridToWeekStart();
          // Cloned so that later changes to the static gridStartDate leave this copy alone.
          this.gridStartDateOfMonth = (Calendar) this.gridStartDate.clone();
          this.gridEndDate = this.getGridEndDate(this.gridStartDateOfMonth);
          if( this.monthChangeListener != null)
          {
            // The listener receives the year and the zero-based month of the new grid.
            this.monthChangeListener.onMonthSet(this, this.currentYear, this.currentMonth);
          }
        }
       // Runs whether or not the month changed, so the selected cell also moves within the same
       // month.
       this.refreshDayCells();
    }
}
