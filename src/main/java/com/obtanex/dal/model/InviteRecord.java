package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.Date;

/**
 * An invite (table invite).
 */
public class InviteRecord implements Serializable {
	public String content;
	public int id;
	public int inviteId;
	public int inviteType;
	public int isRead;
	public int kind;
	public String name;
	public String ownerAvatar;
	public int ownerId;
	public String ownerName;
	public int payPhase;
	public String pic;
	public int relation;
	public int replyState;
	public int state;
	public int status;
	public String tag;
	public String target;
	public Date time;
	public int touid;
	public String touidName;
	public String touidPic;
	public int type;
	public int uid;
	public UserTag userTag;
}
