/*
 * Meeting with an added historyTime field; the constructor only calls super.
 */
package com.obtanex.dal.model;

import java.util.Date;

public class HistoryInfo extends Meeting {
	public Date historyTime;
	
	public HistoryInfo(){
		super();
	}

}
