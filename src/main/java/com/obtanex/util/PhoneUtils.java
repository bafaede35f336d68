/*
 * Reads the SIM's line number and reduces it to an 11-digit national number, and starts a direct
 * phone call to a given number.
 */
package com.obtanex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

/**
 * 获取电话号码的工具类
 * 
 * 
 */
public class PhoneUtils {

	public static String getPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// May be null or empty when the SIM does not expose a number; both cases end in null.
		String number = tm.getLine1Number();

		if (CommonUtils.isNotEmpty(number)) {
			// Every "+86" is removed, then one leading "86". "8612345678901" becomes
			// "12345678901", and any result that is not 11 characters long gives null.
			number = number.replace("+86", "");

			if (number.startsWith("86")) {
				number = number.replaceFirst("86", "");
			}

			if (number.length() == 11) {
				return number;
			}
		}

		return null;
	}
	
	public static void dialNumber(Context context, String phone){
		// ACTION_CALL dials at once rather than opening the dialer, and it needs the CALL_PHONE
		// permission.
		Intent phoneIntent = new Intent("android.intent.action.CALL",
			     Uri.parse("tel:" + phone));	
		context.startActivity(phoneIntent);	
	}
}
