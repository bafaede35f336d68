package com.dralafen.util;

import android.util.Log;

public class Logger {
    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
