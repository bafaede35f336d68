package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A meeting participant (table meeting_user) with its live call state.
 */
public class MeetingUser implements Serializable {
	public int callState;
	public String contactData;
	public int contactId;
	public int contactState;
	public int contactType;
	public String dialCode;
	public String headPic;
	public int id;
	public int inviteStatus;
	public int isCalling;
	public int joinStatus;
	public Date joinTime;
	public String localName;
	public int meetingId;
	public int messageState;
	public int muteState;
	public int muteStatus;
	public String name;
	public int notMuteStatus;
	public boolean optionsShown;
	public String phone;
	public String pk;
	public int placeState;
	public int relation;
	public int role;
	public boolean selected;
	public int speakState;
	public int state;
	public int status;
	public Date statusTime;
	public int talkState;
	public int userId;
	public int userStatus;
	public int userType;
	public String url;
	public String title;
	public String kiKey;
	public String callinPhone;

	public MeetingUser() {
	}

	public MeetingUser(int userId, String name, String avatar, String phone) {
		this.userId = userId;
		this.name = name;
		this.headPic = avatar;
		this.phone = phone;
	}
}
