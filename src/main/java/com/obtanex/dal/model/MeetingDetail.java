package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Details of a meeting as the detail screens show them.
 */
public class MeetingDetail implements Serializable {
	public Date startTime;
}
