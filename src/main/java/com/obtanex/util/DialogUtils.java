/*
 * Builds an indeterminate spinner ProgressDialog with no title. The back key can cancel it but a
 * touch outside cannot, and the caller must call show().
 */
package com.obtanex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

public class DialogUtils {
	
	public static ProgressDialog createProgressDialog(Context context, String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		
		return progressDialog;
	}
}
