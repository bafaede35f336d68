/*
 * Shows a month as a row of week-day names above a six-by-seven grid of DayView cells, with a
 * year/month title and previous/next month buttons. The constructor inflates the layout and reads
 * sizes and colors into static fields. It then finds the grid start for the selected month or
 * today's month, builds the cells and fills them with refreshDays. The month buttons, handled by
 * separate listener classes, change currentMonth and currentYear, call moveToGridStart, notify the
 * OnMonthChangeListener and refresh the cells. Day taps go through DayClickHandler into
 * selectedDate. Meeting marks come from three lists of day numbers set by setRecordDays and are
 * matched by month index.
 */
package com.obtanex.ui.callmeeting.widget;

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
import com.obtanex.util.DensityUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * <pre>
 *     用于显示日历的自定义日历控件
 *     切换月份后，会通知切换月份的回调实现者
 *     </pre>
 */
public class CalendarWidget extends LinearLayout {
    //==========================日历展示的样式常量===================================
    public static int DayTextSize = 18;
    public static int WeekTextSize = 16;
    /**
     * Static, so every CalendarWidget instance shares it; after moveToGridStart it holds the first
     * cell of the grid at midnight, which can be in the previous month, not the 1st of the
     * displayed month.
     */
    public static Calendar monthCalendar = Calendar.getInstance();
    public static Calendar prevMonthCalendar = Calendar.getInstance();
    public static Calendar nextMonthCalendar = Calendar.getInstance();
    /**
     * Filled from color resources in the constructor; DayView and WeekDayView read these statics
     * at draw time, so the most recently constructed widget sets them for all.
     */
    public static int dayBgColor = 0;
    public static int outMonthTextColor = 0;
    public static int inMonthTextColor = 0;
    public static int todayBgColor = 0;
    public static int specialReminderColor = 0;
    public static int commonReminderColor = 0;
    public static int weekFontColor = 0;
    public static int selectedBgColor = 0;
    public static int selectedFontColor = 0;
    /**
     * 存放日历的视图容器布局
     */
    private LinearLayout weeksContainer = null;

    /**
     * Indexed by Calendar day constants 1 (SUNDAY) to 7 (SATURDAY); the other slots stay null.
     */
    private static final String[] weekDayNames = getWeekDayNames();

    /**
     * Holds the 42 DayView cells in row-major order as createWeekRow adds them; refreshDays relies
     * on this order to give cell i the date grid start plus i days.
     */
    private ArrayList dayViews = new ArrayList();

    private Calendar todayCalendar = Calendar.getInstance();
    private Calendar tempCalendar = Calendar.getInstance();

    /**
     * A time of exactly zero counts as no selection in refreshDays and getCalendarStartDate;
     * DayClickHandler overwrites this instance in place.
     */
    Calendar selectedDate = Calendar.getInstance();

    /**
     * Month indices (0-11) of the months on either side of currentMonth, set by moveToGridStart;
     * refreshDays and refreshRecordMarks use them to pick the record list for cells outside the
     * displayed month.
     */
    private int prevMonth = 0;
    private int nextMonth = 0;
    int currentMonth = 0;
    int currentYear = 0;

    /**
     * Equals Calendar.MONDAY; convertWeekDay and moveToGridStart handle only 2 (MONDAY) and 1
     * (SUNDAY).
     */
    private int firstDayOfWeek = 2;

    private int gridWidth = 0;
    private int gridHeight = 0;
    private int cellWidth = 0;
    private int cellHeight = 0;

    TextView dateText = null;
    /**
     * 控制上月份的按钮
     */
    ImageButton prevButton = null;
    /**
     * 控制下月的按钮
     */
    ImageButton nextButton = null;
    /**
     * 日历头上的星期显示
     */
    TextView weekHeader = null;
    /**
     * 控件的根布局
     */
    LinearLayout rootView = null;

    /**
     * 上个月会议记录的天号
     */
    ArrayList prevMonthRecords = null;
    /**
     * 下个月的会议记录的天号
     */
    ArrayList nextMonthRecords = null;
    /**
     * 当月的会议记录的天号
     */
    ArrayList currentMonthRecords = null;

    Boolean[] recordFlags = null;

    Calendar gridStartDate = null;

    Calendar gridEndDate = null;

    String emptyText = "";

    /**
     * 标识控件是否处于切换月份的状态中，主要在OnClick中使用，防止过快点击 出现同步错误
     */
    boolean switching = false;
    OnDateChangeListener onDateChangeListener;
    OnMonthChangeListener onMonthChangeListener;

    /**
     * Maps a header column 0-6 to a Calendar day constant. With Monday first, columns 0..5 give
     * 2..7 and column 6 gives 8, which wraps to 1 (SUNDAY). With Sunday first, column i gives i +
     * 1. Any other firstWeekDay returns -1.
     */
    public static int convertWeekDay(int day, int firstWeekDay) {
        int convertedDay = -1;
        if (firstWeekDay == 2) {
            convertedDay = day + 2;
            if (convertedDay > 7) {
                convertedDay = 1;
            }
        }
        if (firstWeekDay == 1) {
            convertedDay = day + 1;
        }
        return convertedDay;
    }

    /**
     * n must be a Calendar day constant 1-7, as convertWeekDay returns; other indices reach null
     * slots or lie outside the array.
     */
    public static String getWeekDayName(int n) {
        return weekDayNames[n];
    }

    Context context;

    public CalendarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent and then added as the only child, so its layout params come
        // from addView.
        rootView = (LinearLayout) layoutInflater.inflate(R.layout.calendar_widget, null);
        rootView.setBackgroundColor(Color.WHITE);
        addView(rootView);

        // These give a Monday-first grid range for the current month. monthCalendar is set
        // separately below through getCalendarStartDate, and the month listeners recompute both
        // range fields.
        gridStartDate = createGridStartCalendar();
        todayCalendar = createTodayCalendar();
        gridEndDate = getGridEndDate(gridStartDate);

        // 设置参数
        DayTextSize = DensityUtil.sp2px(context, 14.0F);
        // These statics must be set before any cell draws, since DayView and WeekDayView read them
        // in onDraw.
        WeekTextSize = DensityUtil.sp2px(context, 12.0F);
        dayBgColor = context.getResources().getColor(R.color.Calendar_DayBgColor);
        outMonthTextColor = context.getResources().getColor(R.color.unPresentMonth_FontColor);
        inMonthTextColor = context.getResources().getColor(R.color.isPresentMonth_FontColor);
        todayBgColor = context.getResources().getColor(R.color.isToday_BgColor);
        specialReminderColor = context.getResources().getColor(R.color.specialReminder);
        commonReminderColor = context.getResources().getColor(R.color.commonReminder);
        weekFontColor = context.getResources().getColor(R.color.Calendar_WeekFontColor);
        selectedBgColor = context.getResources().getColor(R.color.Calendar_SelectedDayBgColor);
        selectedFontColor = context.getResources().getColor(R.color.Calendar_SelectedFontColor);

        // 此处是本控件头部的控件，用于显示当前年月等文字和上下月份按钮
        dateText = (TextView) rootView.findViewById(R.id.Top_Date);
        // dateText must be looked up before getCalendarStartDate runs, because moveToGridStart
        // calls updateTitle.
        prevButton = (ImageButton) rootView.findViewById(R.id.btn_pre_month);
        nextButton = (ImageButton) rootView.findViewById(R.id.btn_next_month);
        nextButton.setOnClickListener(new NextMonthClickListener(this));
        prevButton.setOnClickListener(new PrevMonthClickListener(this));

        // 加载布局参数
        gridWidth = MeetingConfig.state;
        gridHeight = DensityUtil.dip2px(context, 260.0F);
        // Each of the seven rows (header plus six weeks) gets gridHeight / 8, and each column gets
        // gridWidth / 7, with remainders dropped; e.g. a gridHeight of 780 px gives 97 px rows.
        cellWidth = gridWidth / 7;
        cellHeight = gridHeight / 8;
        // 初始化当前月
        monthCalendar = getCalendarStartDate();
        // 加载日历布局
        View calendarContainer = createCalendarView();
        // The cells must exist before refreshDays, which walks dayViews and invalidates
        // weeksContainer.
        rootView.addView(calendarContainer);
        // 刷新本月日历内容
        DayView selectedView = refreshDays();
        if (selectedView != null) {
            selectedView.requestFocus();
        }
    }

    /**
     * Adds 41 days to a clone, so the range covers all 42 cells inclusive; e.g. a grid starting 28
     * March ends 8 May.
     */
    Calendar getGridEndDate(Calendar startDate) {
        Calendar endDate = Calendar.getInstance();
        endDate = (Calendar) startDate.clone();

        endDate.add(Calendar.DAY_OF_MONTH, 41);

        return endDate;
    }

    /**
     * Builds seven WeekDayView cells, each set to the Calendar day constant that convertWeekDay
     * gives for its column.
     */
    private View createWeekHeader() {
        LinearLayout weekHeaderContainerParent = createLinearLayout(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            WeekDayView weekDayCell = new WeekDayView(context, cellWidth, cellHeight);
            weekDayCell.setData(convertWeekDay(i, firstDayOfWeek));
            weekHeaderContainerParent.addView(weekDayCell);
        }
        return weekHeaderContainerParent;
    }

    /**
     * The int parameter goes to setOrientation, so callers pass HORIZONTAL or VERTICAL; every
     * layout fills the parent's width and wraps its height.
     */
    @SuppressWarnings("deprecation")
    private LinearLayout createLinearLayout(int gravity) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(gravity);
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    /**
     * 创建日历主体视图：一行星期标题和六行日期格
     */
    private View createCalendarView() {
        weeksContainer = createLinearLayout(LinearLayout.VERTICAL);

        // 第一行为星期标题
        weeksContainer.addView(createWeekHeader());

        // createWeekRow appends to dayViews, so clearing first keeps exactly 42 cells if the grid
        // is rebuilt.
        dayViews.clear();
        for (int week = 0; week < 6; week++) {
            weeksContainer.addView(createWeekRow());
        }

        return weeksContainer;
    }

    /**
     * Adds seven DayView cells to one row and to dayViews, wiring each to the shared
     * dayClickListener.
     */
    private View createWeekRow() {
        LinearLayout weeksContainerParent = createLinearLayout(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            DayView dayItemView = new DayView(context, cellWidth, cellHeight);
            dayItemView.setItemClick(dayClickListener);
            dayViews.add(dayItemView);
            weeksContainerParent.addView(dayItemView);
        }
        return weeksContainerParent;
    }

    /**
     * Records the displayed month and year from monthCalendar, then rewinds monthCalendar to the
     * first cell of its grid. The neighbour months come from the static prev/next calendars, so
     * December gives nextMonth 0 and January gives prevMonth 11.
     */
    final void moveToGridStart() {
        currentMonth = monthCalendar.get(Calendar.MONTH);
        currentYear = monthCalendar.get(Calendar.YEAR);
        prevMonthCalendar.setTime(monthCalendar.getTime());
        prevMonthCalendar.add(Calendar.MONTH, -1);
        nextMonthCalendar.setTime(monthCalendar.getTime());
        nextMonthCalendar.add(Calendar.MONTH, +1);
        prevMonth = prevMonthCalendar.get(Calendar.MONTH);
        nextMonth = nextMonthCalendar.get(Calendar.MONTH);

        // Day 1 and midnight are set before the offset is computed; milliseconds are left as they
        // were.
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // Find the first day of the month.
        // 1 = sunday, 7=saterday, 2=monday
        monthCalendar.set(Calendar.HOUR_OF_DAY, 0);
        monthCalendar.set(Calendar.MINUTE, 0);
        monthCalendar.set(Calendar.SECOND, 0);

        // The title is written while monthCalendar still points at the displayed month, before it
        // is moved back into the previous month.
        updateTitle();

        // difference is how many days the 1st lies after the first column. With Monday first, a
        // 1st on Wednesday (4) gives 4 - 2 = 2 and a 1st on Sunday (1) gives 6; with Sunday first
        // it is DAY_OF_WEEK - 1.
        int difference = 0;
        int dayOfWeek = firstDayOfWeek;
        if (dayOfWeek == Calendar.MONDAY) {
            difference = monthCalendar.get(Calendar.DAY_OF_WEEK);
            if (difference >= Calendar.MONDAY)
                difference -= Calendar.MONDAY;
            else
                difference = 6;
        }
        if (dayOfWeek == Calendar.SUNDAY) {
            difference = monthCalendar.get(Calendar.DAY_OF_WEEK);
            if (difference >= Calendar.SUNDAY) {
                difference -= Calendar.SUNDAY;
            }
        }
        // A negative add can cross into the previous month or year; e.g. a 1st on Wednesday moves
        // back two days into the month before.
        monthCalendar.add(Calendar.DAY_OF_WEEK, -difference);
    }

    /**
     * 负责更新日历所有日期格内容的函数，只使用已有的本地数据
     *
     * @return 被选中日期的日期格，没有时为null
     */
    synchronized final DayView refreshDays() {
        DayView selectedView = null;
        // Selection is tested by year, month and day, so the selected cell is found only when the
        // selected date falls inside this grid.
        boolean hasSelectedDate = selectedDate.getTimeInMillis() != 0;
        int selectedYear = selectedDate.get(Calendar.YEAR);
        int selectedMonth = selectedDate.get(Calendar.MONTH);
        int selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH);

        // tempCalendar advances one day per cell from the grid start, so the 42 cells get
        // consecutive dates across month boundaries.
        tempCalendar.setTimeInMillis(monthCalendar.getTimeInMillis());
        for (int index = 0; index < dayViews.size(); index++) {
            int year = tempCalendar.get(Calendar.YEAR);
            int month = tempCalendar.get(Calendar.MONTH);
            int day = tempCalendar.get(Calendar.DAY_OF_MONTH);
            tempCalendar.get(Calendar.DAY_OF_WEEK);

            DayView dayView = (DayView) dayViews.get(index);
            // 标记出被选中日期的控件
            boolean selected = hasSelectedDate && selectedDay == day && selectedMonth == month && selectedYear == year;
            dayView.setSelected(selected);
            if (selected) {
                selectedDayView = dayView;
            }
            // Records are looked up by month index alone. contains boxes day to Integer, so the
            // lists must hold Integer day numbers; a null list means no marks.
            boolean hasRecord = false;
            // 判断该日是否有会议记录
            if (currentMonth == month) {
                hasRecord = currentMonthRecords != null && currentMonthRecords.contains(day);
            } else if (month == prevMonth) {
                hasRecord = prevMonthRecords != null && prevMonthRecords.contains(day);
            } else if (month == nextMonth) {
                hasRecord = nextMonthRecords != null && nextMonthRecords.contains(day);
            }
            if (selected) {
                selectedView = dayView;
            }
            // bind only stores the values; invalidate makes each cell redraw with them.
            dayView.bind(year, month, day, todayCalendar, currentMonth, hasRecord);
            dayView.invalidate();
            tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        weeksContainer.invalidate();
        return selectedView;
    }

    /**
     * 用于更新日历控件的标题信息，比如当前的月份
     */
    private void updateTitle() {
        // MONTH is 0-based, so month index 0 is shown as 1月.
        String text = monthCalendar.get(Calendar.YEAR) + "年" + (monthCalendar.get(Calendar.MONTH) + 1) + "月";
        dateText.setText(text);
    }

    /**
     * 拿到日历控件的默认起始日期，或者是选中的某天，或者是今天
     */
    private Calendar getCalendarStartDate() {
        // todayCalendar is reset to the current instant here, replacing the midnight value from
        // createTodayCalendar; DayView.bind compares each cell against this instant.
        todayCalendar.setTimeInMillis(System.currentTimeMillis());
        todayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        // With no selection the grid opens on today's month; otherwise it opens on the selected
        // date's month.
        if (selectedDate.getTimeInMillis() == 0) {
            monthCalendar.setTimeInMillis(System.currentTimeMillis());
            monthCalendar.setFirstDayOfWeek(firstDayOfWeek);
        } else {
            monthCalendar.setTimeInMillis(selectedDate.getTimeInMillis());
            monthCalendar.setFirstDayOfWeek(firstDayOfWeek);
        }

        moveToGridStart();
        return monthCalendar;
    }

    /**
     * 日历头部显示的星期内容
     */
    private static String[] getWeekDayNames() {
        // Sized 10, but only indices 1-7 are filled.
        String[] localweekDayNames = new String[10];
        localweekDayNames[Calendar.SUNDAY] = "周日";
        localweekDayNames[Calendar.MONDAY] = "周一";
        localweekDayNames[Calendar.TUESDAY] = "周二";
        localweekDayNames[Calendar.WEDNESDAY] = "周三";
        localweekDayNames[Calendar.THURSDAY] = "周四";
        localweekDayNames[Calendar.FRIDAY] = "周五";
        localweekDayNames[Calendar.SATURDAY] = "周六";
        return localweekDayNames;
    }

    /**
     * 创建今天零点的日历
     */
    private Calendar createTodayCalendar() {
        // Milliseconds are not cleared, so the value is midnight plus the current millisecond.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.setFirstDayOfWeek(2);
        return calendar;
    }

    /**
     * Same Monday-first rewind as moveToGridStart, applied to the current month: DAY_OF_WEEK - 2,
     * with Sunday (-1) turned into 6.
     */
    private Calendar createGridStartCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.setFirstDayOfWeek(2);

        int difference = calendar.get(Calendar.DAY_OF_WEEK) - 2;
        if (difference < 0)
            difference = 6;
        calendar.add(Calendar.DAY_OF_WEEK, -difference);
        return calendar;
    }

    private void setTimeToMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 为日历的每个DayView绑定日子点击动作的类
     */
    private OnDayClickListener dayClickListener = new DayClickHandler(this);

    /**
     * 仅用于刷新日历界面已有日期格的会议标记
     */
    public synchronized void refreshRecordMarks() {
        // Uses the month and day each cell got from its last bind, so new record lists show
        // without moving the grid. Each flag is cleared first, so days dropped from a list lose
        // their mark.
        for (Object dayView1 : dayViews) {
            DayView dayView = (DayView) dayView1;
            int month = dayView.getMonth();
            int day = dayView.getDayOfMonth();
            dayView.setHasRecord(false);

            if (currentMonth == month) {
                if (currentMonthRecords != null) {
                    if (currentMonthRecords.contains(day)) {
                        dayView.setHasRecord(true);
                    }
                }
            } else if (month == prevMonth) {
                if (prevMonthRecords != null) {
                    if (prevMonthRecords.contains(day)) {
                        dayView.setHasRecord(true);
                    }
                }
            } else if (month == nextMonth) {
                if (nextMonthRecords != null) {
                    if (nextMonthRecords.contains(day)) {
                        dayView.setHasRecord(true);
                    }
                }
            }
            dayView.invalidate();
        }
    }

    /**
     * 向控件设置各月有会议记录的天号
     * 数据将直接覆盖原数据
     */
    public synchronized void setRecordDays(ArrayList prevs, ArrayList currents, ArrayList nexts) {
        //分开存放，最后分开表示
        currentMonthRecords = currents;
        // Stores the list references without copying or redrawing; call refreshRecordMarks or
        // refreshDays afterwards to show them.
        prevMonthRecords = prevs;
        nextMonthRecords = nexts;
    }

    /**
     * 0-based, as Calendar.MONTH.
     */
    public int getCurrentMonth() {
        return currentMonth;
    }

    public int getCurrentYear() {
        return currentYear;
    }

    /**
     * 拿到用户目前选择的日期
     */
    public synchronized Calendar getSelectedDate() {
        // Returns the widget's own Calendar instance, which DayClickHandler overwrites on each
        // tap.
        return selectedDate;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * MAIN INTERFACE FOR USERS
     */
    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.onDateChangeListener = listener;
    }

    /**
     * MAIN INTERFACE FOR USERS
     */
    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }
    /**
     * The cell drawn as selected. DayClickHandler clears it before selecting another, and
     * refreshDays points it at the matching cell when the selected date is in the grid.
     */
    DayView selectedDayView;
}
