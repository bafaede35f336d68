/*
 * Creates and migrates the SQLite file alarms.db, which holds a single alarms table at schema
 * version 8.
 */
package com.obtanex.quameeting.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database helper for the alarms table
 */
class AlarmDatabaseHelper extends SQLiteOpenHelper {

    public AlarmDatabaseHelper(Context context) {
        // SQLiteOpenHelper compares 8 with the stored version, and a lower stored version triggers
        // onUpgrade with that value as oldVersion.
        super(context, "alarms.db", null, 8);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE alarms (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "hour INTEGER, " +
                "minutes INTEGER, " +
                "dayofmonth INTEGER, " +
                "month INTEGER, " +
                "year INTEGER, " +
                "alarmtime INTEGER, " +
                "enabled INTEGER, " +
                "vibrate INTEGER, " +
                "message TEXT, " +
                "uid INTEGER, " +
                "business_id INTEGER, " +
                "alert TEXT, " +
                "repeat INTEGER, " +
                "snooze INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored versions 1 to 6 fall through to drop-and-recreate, which loses every saved alarm.
        // Version 7 keeps its rows and only gains business_id, and any other oldVersion matches no
        // case and leaves the table untouched.
        switch(oldVersion) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
            db.execSQL("DROP TABLE IF EXISTS alarms");
            onCreate(db);
            // The recreated table already has business_id
            break;
        case 7:
        	// Existing rows get NULL in business_id because the column has no default.
        	db.execSQL("ALTER TABLE alarms ADD COLUMN business_id INTEGER");
            break;
        }

    }
}
