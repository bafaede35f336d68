package com.obtanex.dal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A queued HTTP request (table requestqueue).
 */
public class httpreqinfo implements Serializable, Parcelable {
	public String attachment;
	public int bid;
	public String data;
	public String dataType;
	public String filePath;
	public int id;
	public int localId;
	public String method;
	public String params;
	public int parentId;
	public String pathFile;
	public String postData;
	public int priority;
	public int processType;
	public int progress;
	public int reqId;
	public int reqSendType;
	public int requestId;
	public int requestType;
	public String response;
	public int resultCode;
	public int retry;
	public int retryCount;
	public int retryFlag;
	public int rid;
	public String savePath;
	public int state;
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
		dest.writeString( params );
		dest.writeString( response );
		dest.writeString( filePath );
		dest.writeInt( requestType );
		dest.writeInt( state );
		dest.writeInt( retryCount );
		dest.writeInt( timeout );
		dest.writeInt( progress );
		dest.writeInt( priority );
		dest.writeInt( resultCode );
	}
	static public final Parcelable.Creator CREATOR = new HttpReqInfoCreator();
}
