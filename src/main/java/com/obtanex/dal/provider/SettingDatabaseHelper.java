/*
 * Stores string key-value settings per push id in one table keyed by k, and seeds default values
 * when the file is first created. Callers work through the query, insert, update and delete
 * methods, each running a single statement. Because k is the primary key, new keys go through
 * insertSetting and existing keys must be changed with updateSettings.
 */
package com.obtanex.dal.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtanex.common.AppContext;

public class SettingDatabaseHelper extends SQLiteOpenHelper {
	private int userId;
	public SettingDatabaseHelper(Context context) {
		super(context, "setting_" + AppContext.getInstance().getPushId() + ".db", null, 1);
		userId = AppContext.getInstance().getPushId();
	}
	/**
	 * Takes the database as a parameter because onCreate must use the handle it is given; calling
	 * getWritableDatabase from inside onCreate fails as a recursive open.
	 */
	private synchronized boolean putSetting(SQLiteDatabase db, String k, String v) {
		ContentValues cv = new ContentValues();
		cv.put("k", k);
		cv.put("v", v);
		db.insert("setting", null, cv);
		return true;
	}
	
	
	public int getUserId() {
		return userId;
	}
	public synchronized int deleteSettings(String selection, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		return db.delete("setting", selection, whereArgs);
	}

	public synchronized Cursor querySettings(String[] projection,
			String selection, String[] selectionArgs, String orderByClause) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("setting", projection, selection,
				selectionArgs, null, null, orderByClause, null);
	}

	public synchronized boolean insertSetting(ContentValues cv) {
		SQLiteDatabase db = getWritableDatabase();
		// An existing k violates the primary key, so SQLiteDatabase.insert returns -1 and leaves
		// the stored value unchanged.
		db.insert("setting", null, cv);
		return true;
	}

	public synchronized boolean updateSettings(ContentValues cv,
			String selection, String[] selectionArgs) {
		SQLiteDatabase db = getWritableDatabase();
		db.update("setting", cv, selection, selectionArgs);
		return true;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Seeding happens only here, so the defaults exist only in a newly created file. All
		// values are strings; for example, userid starts as "-1" and isautoupdate as "1".
		db.execSQL("create table if not exists setting(k varchar(50) primary key, v varchar(200))");
		
		putSetting(db, "synccontact", "0");
		
		putSetting(db, "pk", "");
		
		putSetting(db, "userid", "-1");
		
		putSetting(db, "phone", "");
		
		putSetting(db, "email", "");
		
		putSetting(db, "username", "");
		
		putSetting(db, "avatar", "0");
		
		putSetting(db, "avatarurl", "");
		
		putSetting(db, "sign", "");
		
		putSetting(db, "isautoupdate", "1");
		
		putSetting(db, "isautosync", "1");
		
		putSetting(db, "onlinestatus", "1");
		
		putSetting(db, "topiccode", "A");
		
		putSetting(db, "uploadcontact", "0");
		
		putSetting(db, "updateuserscount", "0");
		
		putSetting(db, "updatetopicscount", "0");
		
		putSetting(db, "messagetype", "0");
		
		putSetting(db, "rid", "0");
		
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
