/*
 * Rebuilds an httpreqinfo from a Parcel by reading five strings and then seven ints in a fixed
 * order. Whatever writes the parcel must use the same order and types.
 */
package com.obtanex.dal.model;

import android.os.Parcel;
import android.os.Parcelable;

final class HttpReqInfoCreator implements Parcelable.Creator {
	public httpreqinfo readHttpReqInfo( Parcel source ) {
		httpreqinfo info = new httpreqinfo();
		info.url = source.readString();
		info.method = source.readString();
		info.data = source.readString();
		info.response = source.readString();
		info.pathFile = source.readString();
		info.requestType = source.readInt();
		info.status = source.readInt();
		info.retry = source.readInt();
		info.timeout = source.readInt();
		info.progress = source.readInt();
		info.priority = source.readInt();
		info.resultCode = source.readInt();
		return info;
	}
	public httpreqinfo[] createArray( int size ) {
		return new httpreqinfo[ size ];
	}
	
	/**
	 * These raw Creator methods return Object and delegate to the typed helpers above.
	 */
	public Object createFromParcel(Parcel source) {
		return readHttpReqInfo(source);
	}
	public Object[] newArray(int size) {
		return createArray(size);
	}
}
