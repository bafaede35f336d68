/*
 * Rebuilds an HttpResult from a Parcel. It reads errorType, then httpCode, then errorMessage, so
 * the writer must use the same order. Headers are not restored.
 */
package com.obtanex.util;

import android.os.Parcel;
import android.os.Parcelable;

final class HttpResultCreator implements Parcelable.Creator<HttpResult> {
		public HttpResult createFromParcel(Parcel parcel)
		{
			 HttpResult result = new HttpResult();
		      	result.errorType = parcel.readInt();
			 result.httpCode = parcel.readInt();
		      result.errorMessage = parcel.readString();
		      	return result;
		}

	
		public HttpResult[] newArray(int size)
		{
				return new HttpResult[size];
		}
}
