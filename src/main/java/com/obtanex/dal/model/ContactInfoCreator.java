/*
 * Rebuilds a contactinfo from a Parcel by reading values in exactly the order
 * contactinfo.writeToParcel writes them. A change to one order must be made in the other, or every
 * later field reads the wrong value. The raw Creator methods createFromParcel and newArray
 * delegate to the typed helpers.
 */
package com.obtanex.dal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

final class ContactInfoCreator implements Parcelable.Creator {
	public contactinfo readContactInfo( Parcel source ) {
		contactinfo info = new contactinfo();
		info.id = source.readInt();
		info.cid = source.readInt();
		info.sid = source.readInt();
		info.isDelete = source.readInt();
		info.isSync = source.readInt();
		info.headpic = source.readString();
		info.email = source.readString();
		info.name = source.readString();
		info.mobile = source.readString();
		info.sign = source.readString();
		info.onlineStatus = source.readInt();
		info.invitation = source.readInt();
		info.dynamic = source.readInt();
		// The long is epoch milliseconds, and the writer always sends one, using the current time
		// when lastUpdate was null.
		info.lastUpdate = new Date(source.readLong());
		info.isFriend = source.readInt();
		info.birthday = source.readString();
		info.company = source.readString();
		info.job = source.readString();
		info.homePhone = source.readString();
		info.remarks = source.readString();
		info.syncFlag = source.readInt();
		info.onlineFlag = source.readInt();
		info.sendMethod = source.readInt();
		info.isReg = source.readInt();
		// Fields that writeToParcel does not write, such as nickname, pinyin and the lists, keep
		// their field defaults.
		return info;
	}
	public contactinfo[] createArray( int size ) {
		return new contactinfo[ size ];
	}
	
	public Object createFromParcel(Parcel source) {
		return readContactInfo(source);
	}
	public Object[] newArray(int size) {
		return createArray(size);
	}
}
