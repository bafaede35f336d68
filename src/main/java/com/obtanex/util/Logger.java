/*
 * Thin wrapper around android.util.Log. It filters messages by a global numeric level and skips
 * calls with a null tag or message.
 */
package com.obtanex.util;

import android.util.Log;

public class Logger
{
    /**
     * Each method logs only when level is above its threshold: error needs more than 1, warn more
     * than 2, info more than 3, debug more than 4, and verbose more than 5. The default 6 enables
     * all five, while level 3 allows only error and warn.
     */
    public static int level = 6;

    public static void error(String tag, String msg)
    {
        if(level > 1)
        {
            if(tag != null && msg != null)
            {
                Log.e(tag, msg);
            }
        }

    }

    public static void warn(String tag, String msg)
    {
        if(level > 2)
        {
            if(tag != null && msg != null)
            {
                Log.w(tag, msg);
            }
        }
    }

    public static void info(String tag, String msg)
    {
        if(level > 3)
        {
            if(tag != null && msg != null)
            {
                Log.i(tag, msg);
            }
        }
    }

    public static void debug(String tag, String msg)
    {
        if(level > 4)
        {
            if(tag != null && msg != null)
            {
                Log.d(tag, msg);
            }
        }
    }

    public static void verbose(String tag, String msg)
    {
        if(level > 5)
        {
            if(tag != null && msg != null)
            {
                Log.v(tag, msg);
            }
        }
    }
}
