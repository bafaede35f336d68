/*
 * Carries the outcome of an HTTP call and turns it into user-facing text. errorType 2 means a
 * network error and 3 an HTTP status error; the default of 1, like any other value, produces no
 * message.
 */
package com.obtanex.util;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.obtanex.common.AppContext;
import com.obtanex.quameeting.R;

import org.apache.http.Header;

public class HttpResult implements Parcelable{
	public int errorType=1;
	public int httpCode=-1;
	public String errorMessage="";
	public Header[] headers=null;
	   public static final Parcelable.Creator CREATOR = new HttpResultCreator();


	 public String getErrorMessage() {
		 String message="";
		 // An explicit errorMessage wins. Otherwise type 3 appends the code, so httpCode 404 gives
		 // the err_http text followed by "404".
		 if(CommonUtils.isNotEmpty(errorMessage)){
			 message=errorMessage;
		 }else{
			 switch(errorType){
			 case 2:
				 message=AppContext.getInstance().getContext().getString(R.string.err_network);
				 break;
			 case 3:
				 message=AppContext.getInstance().getContext().getString(R.string.err_http)+httpCode;
				 break;
			 }
			 
		 }
		return message;
	 }
	 
	 public void showError(Context context){
		 // Unlike getErrorMessage, this ignores errorMessage and shows nothing for types other
		 // than 2 and 3.
		 switch(errorType){
		 case 2:
			 Toast.makeText(context, R.string.err_network, Toast.LENGTH_SHORT).show();
			 break;
		 case 3:
			 Toast.makeText(context, context.getString(R.string.err_http)+httpCode, Toast.LENGTH_SHORT).show();
			 break;
		 }
	 }
	   
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// headers are not written; CREATOR must read errorType, httpCode and errorMessage back in
		// this order.
		dest.writeInt(errorType);
		dest.writeInt(httpCode);
		dest.writeString(errorMessage);
	}

}
