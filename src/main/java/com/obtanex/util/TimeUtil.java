package com.obtanex.util;

import java.util.Date;

/**
 * Shows a time as the chat lists do (today, yesterday, month-day or full date).
 */
public class TimeUtil {

	public static String formatTime(Date date) {
		return CommonUtils.formatDateLabel(date);
	}
}
