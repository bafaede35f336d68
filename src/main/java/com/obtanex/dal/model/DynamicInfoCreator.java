/*
 * Rebuilds a dynamicinfo from a Parcel, reading in the same order as dynamicinfo.writeToParcel, so
 * the two orders must stay in step.
 */
package com.obtanex.dal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

final class DynamicInfoCreator implements Parcelable.Creator{
	public dynamicinfo readDynamicInfo( Parcel source ) {
		dynamicinfo info = new dynamicinfo();
		info.id = source.readInt();
		info.uid = source.readInt();
		info.email = source.readString();
		info.cid = source.readInt();
		info.sid = source.readInt();
		info.headpic = source.readString();
		info.name = source.readString();
		info.messageType = source.readInt();
		info.messageContent = source.readString();
		info.count = source.readInt();
		// The writer sends this date as toLocaleString text rather than a long, so it is parsed
		// back with the Date(String) constructor.
		info.lastUpdate = new Date(source.readString());
		return info;
	}
	public dynamicinfo[] createArray( int size ) {
		return new dynamicinfo[ size ];
	}
	
	public Object createFromParcel(Parcel source) {
		return readDynamicInfo(source);
	}
	public Object[] newArray(int size) {
		return createArray(size);
	}
}
