/*
 * Computes an MD5 digest of a string as 32 lowercase hex characters. It returns "" if the MD5
 * algorithm cannot be obtained.
 */
package com.obtanex.util;

import java.security.MessageDigest;

public class Md5Util
{
    public static String md5Hex(String value)
    {
        MessageDigest md5 = null;
        try
        {
            md5 = MessageDigest.getInstance("MD5");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }

        // Each char is truncated to one byte, so non-ASCII text does not hash as its UTF-8
        // encoding would.
        char[] chars = value.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++)
        {
            bytes[i] = (byte) chars[i];
        }

        byte[] digest = md5.digest(bytes);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; ++i)
        {
            int b = digest[i] & 0xFF;
            if (b < 0x10) sb.append('0');
            sb.append(Integer.toHexString(b));
        }

        return sb.toString();
    }
}
