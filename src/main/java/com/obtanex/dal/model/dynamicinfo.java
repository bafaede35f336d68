/*
 * Parcelable activity entry whose eleven values are written here and read back by
 * DynamicInfoCreator in the same order.
 */
package com.obtanex.dal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class dynamicinfo implements Parcelable {
	public int id;
	public int uid;
	public String email = "";
	public int cid;
	public int sid;
	public String headpic = "";
	public String name = "";
	public int messageType;
	public String messageContent = "";
	public int count;
	public Date lastUpdate = new Date();
	
	public int describeContents() {
		return 0;
	}

	
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt( id );
		dest.writeInt( uid );
		dest.writeString( email );
		dest.writeInt( cid );
		dest.writeInt( sid );
		dest.writeString( headpic );
		dest.writeString( name );
		dest.writeInt( messageType );
		dest.writeString( messageContent );
		dest.writeInt( count );
		// The date is sent as toLocaleString text, not a long, so it carries no milliseconds;
		// lastUpdate must be non-null here.
		dest.writeString( lastUpdate.toLocaleString() );
	}
	/**
	 * Android uses this factory to unmarshal the type.
	 */
	static public final Parcelable.Creator CREATOR = new DynamicInfoCreator();

}
