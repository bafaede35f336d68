/*
 * Topic or message model with a long list of public fields, marshalled through Android's
 * Parcelable. writeToParcel sends only the nineteen values from id through lastUpdate.
 * TopicInfoCreator, exposed as CREATOR, reads them back in the same order, and every other field
 * arrives at its default. The two dates travel as toLocaleString text rather than as millisecond
 * longs.
 */
package com.obtanex.dal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public class topicinfo implements Parcelable {
	/** Fields the screens and services read and set. */
	public int active;
	public int attachmentType;
	public String avatarUrl;
	public int cardUserId;
	public String category;
	public int chatStatus;
	public int chatType;
	public int commandCode;
	public int commentCount;
	public String companyName;
	public int contactId;
	public String coverPath;
	public String creatorAvatar;
	public String creatorHeadUrl;
	public Date date;
	public int deleteFlag;
	public String deliveredIds;
	public int departmentId;
	public String displayName;
	public String extra;
	public String fileName;
	public int fileState;
	public int firstMemberId;
	public int forwardCount;
	public int groupFlag;
	public String groupId;
	public String groupName;
	public int groupRole;
	public int groupType;
	public String iconUrl;
	public String imagePath;
	public String initiator;
	public int isGroupReply;
	public int isImage;
	public int isMine;
	public int kind;
	public String lastContent;
	public int lastSendId;
	public String latestInfo;
	public int level;
	public int likeCount;
	public String meetingCode;
	public int meetingId;
	public int messageId;
	public int msgType;
	public int multiUser;
	public int orgId;
	public int ownerId;
	public String ownerName;
	public int parentServerId;
	public int parentTopicId;
	public int praiseCount;
	public int quality;
	public String receiverAvatar;
	public String receiverName;
	public int refId;
	public String refKey;
	public int role;
	public int rootServerId;
	public int rootTopicId;
	public int scope;
	public int sendId;
	public int sendMode;
	public Date sendTime;
	public String senderAvatar;
	public int senderId;
	public int senderType;
	public int serverId;
	public long soundLength;
	public int sourceId;
	public int sourceMessageId;
	public int sourceType;
	public int state;
	public int status;
	public int subType;
	public String summary;
	public long syncTime;
	public String themeName;
	public int time;
	public int topFlag;
	public int topMessageId;
	public String topicCode;
	public int topicId;
	public int topicType;
	public int unread;
	public String url;
	public int useSms;
	public int userId;
	public String userName;

	/**
	 * This block, down to lastUpdate, is the parcel layout in declaration order.
	 */
	public int id;
	public int sid;
	public int createUid;
	public int toUid;
	public String picUrl = "";
	public String createUser = "";
	public String joinUser = "";
	public String joinUserIds = "";
	public String title = "";
	public String message = "";
	public int reCount;
	public int commType;
	public int recordType;
	public int second;
	public int joinUserCount;
	public int isRead;
	public int newReCount;
	/**
	 * Both dates default to construction time. writeToParcel calls toLocaleString on them, so they
	 * must be non-null when parceling.
	 */
	public Date postTime = new Date();
	public Date lastUpdate = new Date();
	/**
	 * Fields from here on are local only: some appear in toString, but none is parceled.
	 */
	public int tid;
	public int pid;
	public long ltid;
	public long slid;
	public String code = "";
	public int sendStatus;
	public String sentIds = "";
	public int playStatus;
	public int flag;
	public String note = "";
	public boolean showBack;
	public List backList;
	public String tmpMsg = "";
	public String fileLocalPath;
	public int type;
	public int compId;
	public String ext = "";
	public String label;
	
	/**
	 * Returns 0 because no file descriptors are written.
	 */
	public int describeContents() {
		return 0;
	}

	
	/**
	 * The write order is the wire format shared with TopicInfoCreator.readTopicInfo. Change both
	 * together, or later values are read into the wrong fields.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt( id );
		dest.writeInt( sid );
		dest.writeInt( createUid );
		dest.writeInt( toUid );
		dest.writeString( picUrl );
		dest.writeString( createUser );
		dest.writeString( joinUser );
		dest.writeString( joinUserIds );
		dest.writeString( title );
		dest.writeString( message );
		dest.writeInt( reCount );
		dest.writeInt( commType );
		dest.writeInt( recordType );
		dest.writeInt( second );
		dest.writeInt( joinUserCount );
		dest.writeInt( isRead );
		dest.writeInt( newReCount );
		// The date text carries no milliseconds, so a parcel round trip can drop them.
		dest.writeString( postTime.toLocaleString() );
		dest.writeString( lastUpdate.toLocaleString() );
	}
	/**
	 * Android finds the unmarshalling factory through this public static CREATOR field.
	 */
	static public final Parcelable.Creator CREATOR = new TopicInfoCreator();
	
	/**
	 * Prints the parceled fields and the local ones from tid to ext, but not flag, note, label or
	 * the extra block at the top.
	 */
	public String toString() {
		return "topicinfo [id=" + id + ", sid=" + sid + ", createuid=" + createUid
				+ ", touid=" + toUid + ", picurl=" + picUrl
				+ ", createuser=" + createUser + ", joinuser=" + joinUser
				+ ", joinuserids=" + joinUserIds + ", title=" + title + ", message=" + message
				+ ", recount=" + reCount + ", commtype=" + commType + ", recordtype=" + recordType
				+ ", second=" + second + ", joinusercount=" + joinUserCount
				+ ", isread=" + isRead + ", newrecount=" + newReCount + ", posttime=" + postTime
				+ ", lastupdate=" + lastUpdate + ", tid=" + tid
				+ ", pid=" + pid + ", ltid=" + ltid + ", slid=" + slid + ", code=" + code
				+ ", sendstatus=" + sendStatus + ", sentids=" + sentIds
				+ ", playstatus=" + playStatus + ", showBack=" + showBack + ", backList=" + backList
				+ ", tmp_msg=" + tmpMsg + ", file_localpath=" + fileLocalPath
				+ ", type=" + type + ", compid=" + compId + ", ext=" + ext + "]";
	}
}
