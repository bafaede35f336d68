package com.obtanex.dal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A user comment on a topic (table topicusercomm).
 */
public class topicusercomminfo implements Serializable, Parcelable {
	public int accountId;
	public String avatarUrl;
	public int commType;
	public int confirmFlag;
	public int contactId;
	public String content;
	public String displayName;
	public long id;
	public int imId;
	public int inviteStatus;
	public long ltid;
	public String phone;
	public int registered;
	public String remark;
	public int role;
	public int sendMode;
	public int sendType;
	public int smsNotify;
	public int state;
	public int status;
	public int topMessageId;
	public long topicId;
	public int type;
	public int uid;
	public String uname;
	public String url;

	public int describeContents() {
		return 0;
	}

	/**
	 * Order and types must match TopicUserCommInfoCreator.readTopicUserCommInfo exactly.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong( id );
		dest.writeInt( uid );
		dest.writeString( uname );
		dest.writeInt( commType );
		dest.writeString( content );
	}
	static public final Parcelable.Creator CREATOR = new TopicUserCommInfoCreator();
}
