package com.obtanex.dal.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * The attachments list is raw and starts null. This class fixes no element type.
 */
public class MessageInfo {
	/** Fields the screens and services read and set. */
	public ArrayList members;

	public int messageId;
	public String senderId;
	public String senderName;
	public String receiverId;
	public String content;
	public ArrayList attachments;
	public int messageType;
	public Date sendTime;
}
