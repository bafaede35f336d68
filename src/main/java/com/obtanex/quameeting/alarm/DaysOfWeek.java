/*
 * Packs a set of weekdays into one int, bit 0 for Monday through bit 6 for Sunday. setDayEnabled
 * toggles bits, copyFrom copies them, toBooleanArray unpacks them, and describe renders them as
 * localized text.
 */
package com.obtanex.quameeting.alarm;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Days of week code as a single int
 */
final class DaysOfWeek {
    /**
     * Maps a bit index to its Calendar constant, which then indexes the weekday name arrays from
     * DateFormatSymbols.
     */
    private static int[] calendarDayIndexes = {
        Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
        Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY
    };

    private int weekBits;

    DaysOfWeek(int weekBits) {
        this.weekBits = weekBits;
    }

    private boolean isDayEnabled(int day) {
        return (weekBits & (1 << day)) > 0;
    }

    public String describe(Context context, boolean showNever) {
        StringBuilder ret = new StringBuilder();

        if (weekBits == 0) {
            return showNever ? context.getText(AlarmStrings.never).toString() : "";
        } else if (weekBits == 0x7f) {
            return context.getText(AlarmStrings.every_day).toString();
        }

        int dayCount = 0;
        int bits = weekBits;
        // Counts the set bits; for example 0b0000101 (Monday and Wednesday) gives 2.
        while (bits > 0) {
            if ((bits & 1) == 1) dayCount++;
            bits >>= 1;
        }

        DateFormatSymbols dfs = new DateFormatSymbols();

        // Two or more days get short names and a single day gets its full name.
        String[] dayList = (dayCount > 1) ?
                dfs.getShortWeekdays() :
                    dfs.getWeekdays();

        for (int i = 0; i < 7; i++) {
            if ((weekBits & (1 << i)) != 0) {
                ret.append(dayList[calendarDayIndexes[i]]);
                // dayCount counts down, so day_concat follows every name but the last.
                dayCount -= 1;
                if (dayCount > 0)
                    ret.append(context.getText(AlarmStrings.day_concat));
            }
        }
        return ret.toString();
    }

    public void setDayEnabled(int day, boolean enabled) {
        if (enabled) {
            weekBits |= (1 << day);
        } else {
            weekBits &= ~(1 << day);
        }
    }

    public void copyFrom(DaysOfWeek other) {
        weekBits = other.weekBits;
    }

    public boolean[] toBooleanArray() {
        boolean[] ret = new boolean[7];
        for (int i = 0; i < 7; i++) {
            ret[i] = isDayEnabled(i);
        }
        return ret;
    }
}
