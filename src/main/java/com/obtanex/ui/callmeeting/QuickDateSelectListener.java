/*
 * Applies the today, tomorrow and next-week shortcuts of CalendarTimeFragment by setting the
 * calendar widget's selected day relative to its today date. The chosen radio button's text is
 * shown in blue.
 */
package com.obtanex.ui.callmeeting;

import android.widget.RadioGroup;

import com.obtanex.quameeting.R;

import java.util.Calendar;

final class QuickDateSelectListener implements RadioGroup.OnCheckedChangeListener {
    final CalendarTimeFragment fragment;

    QuickDateSelectListener(CalendarTimeFragment f){
        fragment = f;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All three labels are reset to black first, so only the checked one stays highlighted. An
        // unknown id leaves all three black and the date unchanged.
        fragment.todayRadio.setTextColor(fragment.getResources().getColor(R.color.black));
        fragment.tomorrowRadio.setTextColor(fragment.getResources().getColor(R.color.black));
        fragment.nextWeekRadio.setTextColor(fragment.getResources().getColor(R.color.black));
        // The day arithmetic is done on a new Calendar set to today's instant, so add() changes
        // only that copy. Calendar.add rolls into the next month, so day 28 of a 30-day month plus
        // 7 gives day 5.
        Calendar today = fragment.calendar.getTodayDate();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(today.getTimeInMillis());
        switch (checkedId){
            case R.id.radio_today:
                fragment.todayRadio.setTextColor(fragment.getResources().getColor(R.color.qm_item_blue_6fd1ea));
                fragment.calendar.setSelectedDate(time);
                break;
            case R.id.radio_tomorrow:
                fragment.tomorrowRadio.setTextColor(fragment.getResources().getColor(R.color.qm_item_blue_6fd1ea));
                time.add(Calendar.DAY_OF_MONTH, 1);
                fragment.calendar.setSelectedDate(time);
                break;
            case R.id.radio_next_week:
                fragment.nextWeekRadio.setTextColor(fragment.getResources().getColor(R.color.qm_item_blue_6fd1ea));
                time.add(Calendar.DAY_OF_MONTH, 7);
                fragment.calendar.setSelectedDate(time);
                break;
        }
    }
}
