package com.obtanex.dal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A queued HTTP request (table requestqueue).
 */
public class httpreqinfo implements Serializable, Parcelable {
	public int bid;
	public String data;
	public String dataType;
	public int id;
	public String method;
	public int parentId;
	public String pathFile;
	public int priority;
	public int processType;
	public int progress;
	public int reqId;
	public int reqSendType;
	public int requestType;
	public String response;
	public int resultCode;
	public int retry;
	public int retryFlag;
	public int rid;
	public String savePath;
	public int status;
	public int syncState;
	public int targetId;
	public int timeout;
	public int totalSize;
	public String type;
	public int uniqueKey;
	public String url;

	public int describeContents() {
		return 0;
	}

	/**
	 * Order and types must match HttpReqInfoCreator.readHttpReqInfo exactly.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString( url );
		dest.writeString( method );
		dest.writeString( data );
		dest.writeString( response );
		dest.writeString( pathFile );
		dest.writeInt( requestType );
		dest.writeInt( status );
		dest.writeInt( retry );
		dest.writeInt( timeout );
		dest.writeInt( progress );
		dest.writeInt( priority );
		dest.writeInt( resultCode );
	}
	static public final Parcelable.Creator CREATOR = new HttpReqInfoCreator();
}
