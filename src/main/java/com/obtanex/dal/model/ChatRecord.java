package com.obtanex.dal.model;

import java.util.Date;

/**
 * recordTime is a raw long. The text fields default to empty strings.
 */
public class ChatRecord {
	/** Fields the screens and services read and set. */
	public String balance;
	public int cached;
	public String content;
	public Date time;
	public String type;

	public int recordId;
	public int recordType;
	public int recordFlag;
	public int readState;
	public int sendState;
	public long recordTime;
	public String recordText = "";
	public String recordUrl = "";
	public String recordPath = "";
	
}
