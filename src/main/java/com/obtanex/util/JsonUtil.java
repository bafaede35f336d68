/*
 * Tests whether a JSON field holds a usable string value.
 */
package com.obtanex.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil
{
    //判断json中的一项是否缺失、为Null或空串
    public static boolean isNullOrEmpty(JSONObject jsonObject, String key)
            throws JSONException
    {
        // Because has() is checked first, getString never sees a missing key. Non-string values
        // are converted to text, so 0 becomes "0" and counts as present.
        return !jsonObject.has(key) || jsonObject.isNull(key)
                || jsonObject.getString(key).length() == 0;
    }
}
