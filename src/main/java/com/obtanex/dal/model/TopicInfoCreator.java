/*
 * Rebuilds a topicinfo from a Parcel in the order topicinfo.writeToParcel writes it: four ints,
 * six strings, seven ints and two date strings. Both sides must stay in step.
 */
package com.obtanex.dal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

final class TopicInfoCreator implements Parcelable.Creator {
	public topicinfo readTopicInfo( Parcel source ) {
		topicinfo info = new topicinfo();
		info.id = source.readInt();
		info.sid = source.readInt();
		info.createUid = source.readInt();
		info.toUid = source.readInt();
		info.picUrl = source.readString();
		info.createUser = source.readString();
		info.joinUser = source.readString();
		info.joinUserIds = source.readString();
		info.title = source.readString();
		info.message = source.readString();		
		info.reCount = source.readInt();
		info.commType = source.readInt();
		info.recordType = source.readInt();
		info.second = source.readInt();
		info.joinUserCount = source.readInt();
		info.isRead = source.readInt();
		info.newReCount = source.readInt();
		// Dates come back from their toLocaleString text through the Date(String) constructor.
		// Fields outside the parceled block keep their defaults.
		info.postTime = new Date(source.readString());
		info.lastUpdate = new Date(source.readString());
		
		return info;
	}
public topicinfo[] createArray( int size ) {
	return new topicinfo[ size ];
}

public Object createFromParcel(Parcel source) {
	return readTopicInfo(source);
}
public Object[] newArray(int size) {
	return createArray(size);
}
}
