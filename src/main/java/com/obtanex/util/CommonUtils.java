/*
 * Static helpers used across the app: random codes and IDs, relative and labelled date text built
 * from the java.util.Date getters, date parsing with fallbacks, MD5 hex digests, and checks or
 * cleanup for phone numbers and blank strings. Each method stands alone and keeps no state beyond
 * the regex strings in static fields. String.matches tests these against the whole input.
 */
package com.obtanex.util;

import android.content.Context;

import com.obtanex.quameeting.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 普通的工具
 */
public class CommonUtils {

    /*** 手机正则表达式 */
    private static String mobileRegex = "^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
    /*** 市话正则表达式 */
    private static String fixedPhoneRegex = "^(0[0-9]{2}-?[0-9]{8})|(0[0-9]{3}-?[0-9]{7,8})$";
    /*** 市话正则表达式 */
    private static String cityPhoneRegex = "^(010|020|021|022|023|024|025|027|028|029|852)\\d{8}$";
    /*** 市话正则表达式 */
    private static String phone7Regex = "^(0[3-9][0-9][0-9])\\d{7}$";
    /*** 市话正则表达式 */
    private static String phone8Regex = "^(0[3-9][0-9][0-9])\\d{8}$";

    private static String digitsUpTo8Regex = "^\\d{1,8}$";
    
    private static String digitsRegex = "^\\d+$";

    /**
     * 生成随机验证码
     */
    public static String randomCode(){
        // nextInt(9000) yields 0 to 8999, so adding 1000 always gives a four-digit code from 1000
        // to 9999.
        int r = new SecureRandom().nextInt(9000);
        return (1000+r)+"";
    }

    /**
     * Pads each part to two digits, e.g. hour 9 and minute 5 become "09:05"; values of 10 or more
     * are printed as they are.
     */
    private static String formatHourMinute(int hour, int minute) {
        return (hour < 10 ? "0"+hour : hour)+":"+(minute < 10 ? "0"+minute : minute);
    }

    /**
     * 获取来源名称
     */
    public static String getSourceName(Context context, int source){
        // Source codes 0, 1 and 2 map to string resources; any other value leaves id at 0 and
        // returns an empty string.
        int id = 0;
        switch (source) {
            case 0:
                id = R.string.from_talker;
                break;
            case 1:
                id = R.string.from_mobile_msg;
                break;
            case 2:
                id = R.string.from_email;
                break;
        }
        if (id == 0) return "";
        String text = context.getText(id).toString();
        return text==null ? "" : text;
    }

    /**
     * 格式化相对时间
     */
    public static String formatRelativeTime(Context context, Date date) {
        if (date==null) return "";
        Date now    = new Date();
        int i_month  = now.getMonth();
        int i_day    = now.getDate();
        int i_hour   = now.getHours();
        int i_minute = now.getMinutes();
        int i_second = now.getSeconds();
        long diff    = now.getTime() - date.getTime();
        // Counts calendar months between the dates, then the next lines drop one if adding that
        // many months to date overshoots now. E.g. date Jan 31 and now Feb 15 gives 1, but Jan 31
        // plus one month rolls past Feb 15, so it becomes 0 and the day count of 15 is used.
        int r_month  = (now.getYear() - date.getYear()) * 12 + i_month - date.getMonth();
        Date shifted = new Date(date.getTime());
        shifted.setMonth(date.getMonth() + r_month);
        if (shifted.after(now)) r_month--;
        // Each unit is the whole elapsed span truncated, not a remainder. The checks below return
        // the first positive unit, from months down to seconds.
        int r_day    = (int) (diff / (24L * 60 * 60 * 1000));
        int r_hour   = (int) (diff / (60L * 60 * 1000));
        int r_minute = (int) (diff / (60L * 1000));
        int r_second = (int) (diff / 1000L);
        if (r_month>0) return r_month+context.getText(R.string.month).toString();
        if (r_day>0) return r_day+context.getText(R.string.day).toString();
        if (r_hour>0) return r_hour+context.getText(R.string.hour).toString();
        if (r_minute>0) return r_minute+context.getText(R.string.minute).toString();
        // A date in the future makes every count zero or negative, so it falls through to here and
        // is shown as 0 seconds.
        if (r_second<0) r_second = 0;
        return r_second+context.getText(R.string.second).toString();
    }

    /**
     * 删除字符串中所有中文
     */
    public static String removeChinese(String str){
        if (str==null) return null;
        // Removes every character in the range U+4E00 to U+9FA5; other scripts, digits and
        // punctuation stay.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 格式化一个日期为标签内容
     */
    public static String formatDateLabel(Date date) {
        if (date == null) return "";
        Date now = new Date();
        int i_year = now.getYear();
        int i_month = now.getMonth();
        int i_day = now.getDate();
        int d_year = date.getYear();
        int d_month = date.getMonth();
        int d_day = date.getDate();
        int d_hour = date.getHours();
        int d_minute = date.getMinutes();
        // 同年同月
        if (i_year==d_year && i_month==d_month) {
            // The day difference picks today, yesterday or the day before. Anything else,
            // including a later day this month, prints month-day and time, e.g. day 5 at 14:07
            // viewed on day 20 of March gives "3-5 14:07".
            switch (i_day-d_day) {
                case 0: // 当天
                    return  "今天 "+formatHourMinute(d_hour,d_minute);
                case 1: // 昨天
                    return  "昨天 "+formatHourMinute(d_hour,d_minute);
                case 2: // 前天
                    return  "前天 "+formatHourMinute(d_hour,d_minute);
                default:
                    // getMonth is zero-based, hence the +1.
                    return (d_month+1)+"-"+d_day+" "+formatHourMinute(d_hour,d_minute);
            }
        }
        // 不同月或者不同年
        else {
            // Dates from another month or year show only the date, with no time.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(date);
        }
    }

    /**
     * 日期添加一定的时间（分）并转换为Date
     */
    public static Date addMinutes(Date date, String minutes){
        // Formats to seconds and parses back, so the input's milliseconds are dropped before the
        // minutes are added.
        SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strStartDate=dateformat.format(date);
        String temp =dateToMillis(strStartDate);

        // minutes must be a decimal integer string, or Long.parseLong throws
        // NumberFormatException. Negative values subtract time, e.g. "-30" moves back half an
        // hour.
        long m_minutes=Long.parseLong(minutes)*60*1000;
        long s_minutes=Long.parseLong(temp)+m_minutes;
        return new Date(s_minutes);
    }

    /**
     * 生成随机字符串
     */
    public static String randomUuid(){
        return UUID.randomUUID().toString();
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String text){
        // Null, whitespace-only text and the exact text "null" count as empty; isNotEmpty below is
        // its exact negation.
        return text==null || text.trim().length()<=0 || "null".equals(text);
    }

    /**
     * 判断字符串是否非空
     */
    public static boolean isNotEmpty(String text){
        return text!=null && text.trim().length()>0 && !"null".equals(text);
    }

    /**
     * 判断字符串是否为整型数字
     */
    public static boolean isInteger(String text){
        // Accepts only values within int range, with an optional sign. Null, blanks, decimals and
        // overflowing numbers all return false.
        try{
            Integer.parseInt(text);
            return true;
        }catch(Exception e){
            return false;
        }
    }

    public static String md5(String strSrc) {
        MessageDigest digest;
        StringBuffer md5 = new StringBuffer();

        byte[] btArr;
        try {
            digest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, so the digest of non-ASCII text depends on it. A
            // null strSrc throws NullPointerException, which is not caught here.
            digest.update(strSrc.getBytes());
            btArr = digest.digest();

            for (int i = 0; i < btArr.length; i++) {
                int tmp;
                // Maps the signed byte to 0..255 and pads values up to 15 with a leading zero,
                // giving 32 lowercase hex characters in all.
                if (btArr[i] < 0)
                    tmp = btArr[i] + 256;
                else
                    tmp = btArr[i];

                String str = Integer.toHexString(tmp);

                if (tmp <= 15)
                    str = "0" + str;

                md5.append(str);
            }

            return md5.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable.
        return "";
    }

    /**
     * 转换号码
     */
    public static String normalizePhone(String phone){
        if (phone == null)
            return "";
        // Strips dashes, plus signs and spaces, then one leading "86"; any number that itself
        // starts with 86 also loses those two digits.
        phone = phone.replace("-", "").replace("+", "").replace(" ", "");
        if (phone.startsWith("86"))
            phone = phone.substring(2);
        return phone;
    }

    /**
     * 判断是否为11位手机号
     */
    public static boolean isMobile11(String mobile){
        // Checks only the length and the leading 1, which is looser than isMobileNumber.
        return mobile != null && mobile.length()==11 && mobile.startsWith("1");
    }

    /**
     * 判断写一个号码是否为手机号
     */
    public static boolean isMobileNumber(String mobiles){
        // Requires a 13, 14, 15, 17 or 18 prefix followed by exactly eight digits, 11 in total.
        return mobiles!=null && mobiles.matches(mobileRegex);
    }

    public static boolean isShortNumber(String text){
        // Null or empty input gives false; otherwise the text must be one to eight digits.
        return text==null || text.equals("") ? false : text.matches(digitsUpTo8Regex);
    }

    /**
     * 判断是否为电话号码
     */
    public static boolean isPhoneNumber(String phone){
        // Accepts 11 digits starting with one of the listed three-digit prefixes, or a code 03xx
        // to 09xx followed by seven or eight digits. Separators must be removed first, e.g. with
        // normalizePhone.
        return phone != null && (phone.matches(cityPhoneRegex) || phone.matches(phone7Regex) || phone.matches(phone8Regex));
    }

    public static boolean isDigitsOnly(String str){
        return str != null && str.matches(digitsRegex);
    }

    static public Date parseDate(String time){
        // Starts as the current time, which is what the caller gets back if every pattern below
        // fails.
        Date returnedDate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Tries zero-padded month and day first, then the default locale date-time style, then
            // a single-digit month, day, or both. The first successful parse wins.
            returnedDate = formatter.parse(time);
        }catch(ParseException ex0){
            try {
                returnedDate = DateFormat.getDateTimeInstance().parse(time);
            }catch(ParseException ex1){
                try {
                    formatter = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                    returnedDate = formatter.parse(time);
                }catch(ParseException ex2){
                    try {
                        formatter = new SimpleDateFormat("yyyy-MM-d HH:mm:ss");
                        returnedDate = formatter.parse(time);
                    }catch(ParseException ex3){
                        try {
                            formatter = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
                            returnedDate = formatter.parse(time);
                        }catch(ParseException ex4){
                        }
                    }
                }
            }
        }
        
        return returnedDate;
    }
    
    public static String dateToMillis(String time){
        String milis = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = formatter.parse(time);
            // Returns epoch milliseconds as a decimal string, or null when time does not match
            // yyyy-MM-dd HH:mm:ss.
            milis = String.valueOf(d.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        } 

        return milis;
    }
}
