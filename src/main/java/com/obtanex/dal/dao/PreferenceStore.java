/*
 * Wraps the SharedPreferences file "system" with typed get and put helpers that choose the
 * SharedPreferences call from a Class argument. The constructor seeds four string keys with
 * defaults when they are missing or empty. Every write goes through commit, which saves before
 * returning.
 */
package com.obtanex.dal.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtanex.dal.provider.SettingDatabaseHelper;

public class PreferenceStore {

    private SettingDatabaseHelper dataProvider;
    private Context context;
    private SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.context = context;
        this.dataProvider = new SettingDatabaseHelper(context);
        this.preferences = this.context.getSharedPreferences("system", Context.MODE_PRIVATE);
        // getString returns "" for a missing key, so a key stored as an empty string is also reset
        // to its default here.
        if(this.getString("userid").equals(""))
        {
            putString("userid", "-1");
        }
        if(this.getString("topiccode").equals(""))
        {
            putString("topiccode", "A");
        }
        
        if(this.getString("updateuserscount").equals(""))
        {
            putString("updateuserscount", "0");
        }
        
        if(this.getString("updatetopicscount").equals(""))
        {
            putString("updatetopicscount", "0");
        }
        
    }
    
    public Object getPreference(Class<?> dataType, String key)
    {
        return getPreference(dataType, key, null);
    }

    /**
     * With a null default, each type falls back to false, 0, "", 0L or 0.0F. Otherwise
     * defaultValue must be the matching wrapper type, or the cast throws ClassCastException.
     * String requires exactly String.class, and any other class, Double included, gives null.
     */
    public Object getPreference(Class<?> dataType, String key, Object defaultValue)
    {
        Object oValue = null;
        if(defaultValue == null)
        {
            if(dataType.equals(Boolean.class) || dataType.equals(Boolean.TYPE))
            {
                oValue = Boolean.valueOf(this.preferences.getBoolean(key, false));
            } else
            if(dataType.equals(Integer.class) || dataType.equals(Integer.TYPE))
            {
                oValue = Integer.valueOf(this.preferences.getInt(key, 0));
            } else
            if(dataType.equals(String.class))
            {
                oValue = this.preferences.getString(key, "");
            } else
            if(dataType.equals(Long.class) || dataType.equals(Long.TYPE))
            {
                oValue = Long.valueOf(this.preferences.getLong(key, 0L));
            } else
            if(dataType.equals(Float.class) || dataType.equals(Float.TYPE))
            {
                oValue = Float.valueOf(this.preferences.getFloat(key, 0.0F));
            } 
        } else
        if(dataType.equals(Boolean.class) || dataType.equals(Boolean.TYPE))
        {
            oValue = Boolean.valueOf(this.preferences.getBoolean(key, ((Boolean)defaultValue).booleanValue()));
        } else
        if(dataType.equals(Integer.class) || dataType.equals(Integer.TYPE))
        {
            oValue = Integer.valueOf(this.preferences.getInt(key, ((Integer)defaultValue).intValue()));
        } else
        if(dataType.equals(String.class))
        {
            oValue = this.preferences.getString(key, (String)defaultValue);
        } else
        if(dataType.equals(Long.class) || dataType.equals(Long.TYPE))
        {
            oValue = Long.valueOf(this.preferences.getLong(key, ((Long)defaultValue).longValue()));
        } else
        if(dataType.equals(Float.class) || dataType.equals(Float.TYPE))
        {
            oValue = Float.valueOf(this.preferences.getFloat(key, ((Float)defaultValue).floatValue()));
        } 
        return oValue;
    }

    public String getString(String key) {
        return this.preferences.getString(key, "");
    }

    /**
     * Returns true whatever commit reports.
     */
    public boolean putString(String key, String value) {
        this.preferences.edit().putString(key, value).commit();
        return true;
    }
    
    /**
     * Chooses the typed put from dataType and commits at once; value must be the matching wrapper.
     * For example, Integer.TYPE with Integer 5 calls putInt(key, 5). An unsupported type writes
     * nothing and returns false.
     */
    public boolean putPreference(Class<?> dataType, String key, Object value)
    {
        android.content.SharedPreferences.Editor oEditor = this.preferences.edit();
        if(dataType.equals(Boolean.class) || dataType.equals(Boolean.TYPE))
            oEditor.putBoolean(key, ((Boolean)value).booleanValue()).commit();
        else
        if(dataType.equals(Integer.class) || dataType.equals(Integer.TYPE))
            oEditor.putInt(key, ((Integer)value).intValue()).commit();
        else
        if(dataType.equals(String.class))
            oEditor.putString(key, (String)value).commit();
        else
        if(dataType.equals(Long.class) || dataType.equals(Long.TYPE))
        {
            oEditor.putLong(key, ((Long)value).longValue()).commit();
        } else 
        if(dataType.equals(Float.class) || dataType.equals(Float.TYPE))
        {
            oEditor.putFloat(key, ((Float)value).floatValue()).commit();
        }
        else
        {
            return false;
        }
        
        return true;
    }
}
