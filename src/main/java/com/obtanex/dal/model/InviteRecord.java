package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.Date;

/**
 * An invite (table invite).
 */
public class InviteRecord implements Serializable {
	public String avatar;
	public String content;
	public Date createTime;
	public String fromAvatar;
	public int fromId;
	public String fromName;
	public int fromUserId;
	public int id;
	public Date inviteDate;
	public int inviteId;
	public int inviteType;
	public String inviterAvatar;
	public int inviterId;
	public String inviterName;
	public int isRead;
	public int kind;
	public String message;
	public String name;
	public String ownerAvatar;
	public int ownerId;
	public String ownerName;
	public int payPhase;
	public String pic;
	public int readFlag;
	public int readState;
	public String receiverAvatar;
	public int receiverId;
	public String receiverName;
	public int relation;
	public String remark;
	public int replyState;
	public Date sendTime;
	public String senderAvatar;
	public int senderId;
	public String senderName;
	public int state;
	public int status;
	public String tag;
	public String target;
	public Date time;
	public String toAvatar;
	public String toName;
	public int toUserId;
	public int touid;
	public String touidName;
	public String touidPic;
	public int type;
	public int uid;
	public int userId;
	public String userName;
	public UserTag userTag;
}
