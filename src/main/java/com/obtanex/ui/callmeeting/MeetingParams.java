/*
 * Serializable holder for a meeting's title, times, location, status and remark, with the times
 * kept as strings.
 */
package com.obtanex.ui.callmeeting;

import java.io.Serializable;

public class MeetingParams implements Serializable {
	public String title;
	public String startTime;
	public String endTime;
	public String location;
	public int status;
	public String remark;
}
