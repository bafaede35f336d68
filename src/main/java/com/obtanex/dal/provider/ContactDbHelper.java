/*
 * Keeps a per-push-id contact database with two tables, lingxi_contact and local_contact. Most
 * methods are synchronized and use the helper's shared database. getDatabase, closeDatabase and
 * insertContactUsing let a caller hold one handle across several inserts and then close it. After
 * such a close, the other methods reopen the database on their next call.
 */
package com.obtanex.dal.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtanex.common.AppContext;

public class ContactDbHelper extends SQLiteOpenHelper {
	private int userId;
	private Context context;
	public ContactDbHelper(Context context) {
		// The file name embeds the push id; version 3 is the schema onCreate builds directly.
		super(context, "lingxi_contact_" + AppContext.getInstance().getPushId()
				+ ".db", null, 3);
		this.context = context;
		this.userId = AppContext.getInstance().getPushId();
	}

	public int getUserId() {
		return userId;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// When inserted values omit lastupdate, it defaults to the insert time in Unix seconds.
		db.execSQL("create table if not exists lingxi_contact("
				+ "id integer primary key autoincrement, "
				+ "cid integer, "
				+ "sid integer, "
				+ "isdelete integer,"
				+ "issync integer, "
				+ "headpic varchar(50), "
				+ "email varchar(100), "
				+ "name varchar(50),"
				+ "mobile varchar(20), "
				+ "sign varchar(50), "
				+ "onlinestatus integer, "
				+ "invitation integer, "
				+ "dynamic integer,"
				+ "newtopiccount integer, "
				+ "lastupdate integer default (strftime('%s', 'now')), "
				+ "birthday varchar(50), "
				+ "company varchar(30), "
				+ "job varchar(20), "
				+ "home_phone varchar(20),"
				+ "remarks varchar(50), "
				+ "syncflag integer, "
				+ "onlineflag integer,"
				+ "isreg integer, "
				+ "lasttopicid integer, "
				+ "ifriend integer, "
				+ "pinyin varchar(30), "
				+ "iseuser integer)");
		
		db.execSQL("create table if not exists local_contact("
				+ "id integer primary key autoincrement, "
				+ "uid integer, "
				+ "mobile varchar(20), "
				+ "name varchar(50), "
				+ "is_reg integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an upgrade from version 1 or 2 changes the schema. It adds local_contact with the same
		// definition onCreate uses, and "if not exists" keeps that harmless.
		switch(oldVersion) {
		case 1:
		case 2:
			db.execSQL("create table if not exists local_contact("
					+ "id integer primary key autoincrement, "
					+ "uid integer, "
					+ "mobile varchar(20), "
					+ "name varchar(50), "
					+ "is_reg integer)");
			break;
		}
		
	}
	
	public synchronized int updateLocalContact(ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		
		// Returns the number of rows changed.
		return db.update("local_contact", values, where, whereArgs);
	}
	
	public synchronized int deleteContact(String where,
			String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		
		// Leaves the helper's shared database open for other users of it.
		return db.delete("lingxi_contact", where, whereArgs);
	}
	
	public synchronized long insertLocalContact(ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		
		return db.insert("local_contact", null, values);
	}
	
	public synchronized Cursor queryLocalContact(String selection, String[] selectionArgs, String orderBy) {
		SQLiteDatabase db = getReadableDatabase();
		
		return db.query("local_contact", null, selection, selectionArgs, null, null, orderBy, null);
	}
	
	public synchronized Cursor queryContact(String[] columns, String selection, String[] selectionArgs, String orderBy) {
		SQLiteDatabase db = getReadableDatabase();
		
		return db.query("lingxi_contact", columns, selection, selectionArgs, null, null, orderBy, null);
	}
	
	/**
	 * Both branches return the helper's shared database.
	 */
	public SQLiteDatabase getDatabase(boolean writeable) {
		if(writeable) {
			return getWritableDatabase();
		} else {
			return getReadableDatabase();
		}
	}
	
	/**
	 * Closes whatever handle is passed. For a handle from getDatabase that is the helper's shared
	 * database, so the next method call reopens it.
	 */
	public void closeDatabase(SQLiteDatabase db) {
		if(db != null) {
			db.close();
		}
	}
	
	/**
	 * Not synchronized and ignores the insert result, so it fits a loop inside a transaction the
	 * caller opened on db.
	 */
	public void insertContactUsing(SQLiteDatabase db, ContentValues values) {
		db.insert("lingxi_contact", null, values);
	}
	
	public synchronized long insertContact(ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		
		// Leaves the helper's shared database open for other users of it.
		return db.insert("lingxi_contact", null, values);
	}
	
	public void noOp() {
	}
	
	public synchronized boolean updateContact(ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		db.update("lingxi_contact", values, where, whereArgs);
		// Returns true whenever update does not throw, even if no row matched.
		return true;
	}
}
