/*
 * Watches an SMS content URI and, on each change, inspects only the newest message to fill in the
 * registration code. The activity's smsUri, phoneNumber and checkNumber must be set before the
 * observer is registered. RegistCancelListener calls unregisterSmsObserver when the dialog is
 * cancelled.
 */
package com.obtanex.ui;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.obtanex.util.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

final class SmsCodeObserver extends ContentObserver {
    final RegistActivity activity;

    SmsCodeObserver(RegistActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    // Reads the newest SMS and, if it is an incoming message from the expected sender
    // carrying the expected 4-digit code, fills it in and continues the registration.
    @Override
    public void onChange(boolean selfChange) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = activity.getContentResolver();
            // Putting LIMIT 1 in the descending _id sort clause returns at most one row, the
            // newest message.
            cursor = resolver.query(activity.smsUri, null, null, null, "_id DESC LIMIT 1");
            if (cursor.moveToNext()) {
                String address = cursor.getString(cursor.getColumnIndex("address"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                // The sender address is normalized before comparing. Type 1 is the inbox type in
                // the Android SMS provider, so sent messages are ignored.
                if (CommonUtils.normalizePhone(address).equals(activity.phoneNumber) && type == 1) {
                    String body = cursor.getString(cursor.getColumnIndex("body"));
                    // Flag 2 is Pattern.CASE_INSENSITIVE. Only the first run of four digits is
                    // tried, so "Code 1234, ref 5678" yields 1234.
                    Matcher matcher = Pattern.compile("\\d{4}", 2).matcher(body);
                    if (matcher.find()) {
                        String matched = matcher.group();
                        // login runs only when the digits equal the expected code; a mismatch is
                        // ignored without feedback.
                        if (activity.checkNumber.equals(matched)) {
                            if (activity.checkNoEdit != null) {
                                activity.checkNoEdit.setText(matched);
                            }
                            activity.login();
                        }
                    }
                }
            }
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
