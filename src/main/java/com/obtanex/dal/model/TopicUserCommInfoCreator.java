/*
 * Rebuilds a topicusercomminfo from a Parcel as a long id, int uid, string name, int type and
 * string content, in that order. The writer must match this order.
 */
package com.obtanex.dal.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TopicUserCommInfoCreator implements Parcelable.Creator{
	public topicusercomminfo readTopicUserCommInfo( Parcel source ) {
		topicusercomminfo info = new topicusercomminfo();
		info.id = source.readLong();
		info.uid = source.readInt();
		info.uname = source.readString();
		info.commType = source.readInt();
		info.content = source.readString();
		return info;
	}
	public topicusercomminfo[] createArray( int size ) {
		return new topicusercomminfo[ size ];
	}
	
	/**
	 * Raw Creator entry point that returns Object.
	 */
	public Object createFromParcel(Parcel source) {
		return readTopicUserCommInfo(source);
	}
	public Object[] newArray(int size) {
		return createArray(size);
	}
}
