/*
 * Chat record holder with flags, read and send states, time, text, URL and path, where the strings
 * start empty.
 */
package com.obtanex.dal.model;

public class ChatRecord {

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
