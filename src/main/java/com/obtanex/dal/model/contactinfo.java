/*
 * Contact model with many public fields, marshalled through Android's Parcelable. writeToParcel
 * writes a fixed subset of 24 values, and ContactInfoCreator, published as CREATOR, reads them
 * back in the same order. Fields outside that subset, including nickname, pinyin, the selection
 * and display flags and the dynamic and topic lists, do not cross a parcel and arrive at their
 * defaults. The parceled strings start as empty strings, and lastUpdate starts as the creation
 * time.
 */
package com.obtanex.dal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public class contactinfo implements Parcelable{
	/** Fields the screens and services read and set. */
	public String account;
	public int accountId;
	public String avatarBytes;
	public String category;
	public int contactCount;
	public String contactData;
	public int contactId;
	public int contactState;
	public int contactType;
	public String department;
	public String details;
	public String extraInfo;
	public int flag;
	public String intro;
	public int inviteStatus;
	public Date lastContactTime;
	public int newFlag;
	public int phoneState;
	public String pk;
	public String quaId;
	public int rawContactId;
	public int relation;
	public int relationType;
	public int role;
	public int sortOrder;
	public int sourceType;
	public int state;
	public int status;
	public int syncState;
	public int textOnly;
	public int type;
	public int unreadCount;
	public int uploadState;
	public int userType;

	/**
	 * The block from id through isSync is written first, in this order, and read back first by
	 * ContactInfoCreator.
	 */
	public int id;
	public int cid;
	public int sid;
	public int isDelete;
	public int isSync;
	
	public String headpic = "";
	public String email = "";
	public String name = "";
	public String mobile = "";
	public String sign = "";
	
	public int onlineStatus;
	public int invitation;
	public int dynamic;
	public int newTopicCount;
	/**
	 * Sent as a long of epoch milliseconds.
	 */
	public Date lastUpdate = new Date();
	public int isFriend;
	public String nickname = "";
	public String birthday = "";
	public String company = "";
	public String job = "";
	public String homePhone = "";
	public String remarks = "";
	public int syncFlag;
	public int onlineFlag;
	public int isReg;
	public long lastTopicId;
	public String pinyin = "";
	public int isEUser;
	
	public boolean selected;
	
	/**
	 * Parceled near the end, after onlineFlag and before isReg, even though it is declared here.
	 */
	public int sendMethod = 0;
	public boolean showDynamic = false;
	public List dynamicList;
	
	public String showName;
	
	public boolean showTopic = false;
	public List topicList;
	
	/**
	 * Returns 0 because no file descriptors are written.
	 */
	public int describeContents() {
		return 0;
	}

	
	/**
	 * The order here is the wire format: ContactInfoCreator.readContactInfo reads the same types
	 * in the same sequence, so add, remove or reorder fields in both places together.
	 * Parcel.writeString accepts null, and readString then returns null.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt( id );
		dest.writeInt( cid );
		dest.writeInt( sid );
		dest.writeInt( isDelete );
		dest.writeInt( isSync );
		dest.writeString( headpic );
		dest.writeString( email );
		dest.writeString( name );
		dest.writeString( mobile );
		dest.writeString( sign );
		dest.writeInt( onlineStatus );
		dest.writeInt( invitation );
		dest.writeInt( dynamic );
		if( lastUpdate != null ) {
			dest.writeLong( lastUpdate.getTime() );
		} else {
			// Keep the positional layout; a missing date goes out as the current time, like the field default.
			dest.writeLong( System.currentTimeMillis() );
		}
		dest.writeInt( isFriend );
		dest.writeString( birthday );
		dest.writeString( company );
		dest.writeString( job );
		dest.writeString( homePhone );
		dest.writeString( remarks );
		dest.writeInt( syncFlag );
		dest.writeInt( onlineFlag );
		dest.writeInt( sendMethod );
		dest.writeInt( isReg );
	}
	/**
	 * Android finds the unmarshalling factory through this public static field named CREATOR.
	 */
	static public final Parcelable.Creator CREATOR = new ContactInfoCreator();
	
	/**
	 * Prints the parceled fields plus some local ones, but none of the extra fields declared at
	 * the top of the class.
	 */
	public String toString() {
		return "contactinfo [id=" + id + ", cid=" + cid
				+ ", sid=" + sid + ", isdelete=" + isDelete + ", issync=" + isSync
				+ ", headpic=" + headpic + ", email=" + email + ", name=" + name
				+ ", mobile=" + mobile + ", sign=" + sign + ", onlinestatus=" + onlineStatus
				+ ", invitation=" + invitation + ", dynamic=" + dynamic + ", newtopiccount="
				+ newTopicCount + ", lastupdate=" + lastUpdate + ", ifriend=" + isFriend
				+ ", birthday=" + birthday + ", company=" + company + ", job=" + job
				+ ", home_phone=" + homePhone + ", remarks=" + remarks + ", syncflag=" + syncFlag
				+ ", onlineflag=" + onlineFlag + ", isreg=" + isReg + ", lasttopicid=" + lastTopicId
				+ ", pinyin=" + pinyin + ", iseuser=" + isEUser + ", selected=" + selected
				+ ", send_method=" + sendMethod + ", show_dynamic=" + showDynamic + ", dynamicList=" + dynamicList
				+", show_name=" + showName + ", show_topic=" + showTopic + ", topicList=" + topicList
				+ "]";
	}
}
