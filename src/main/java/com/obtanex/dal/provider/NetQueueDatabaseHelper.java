/*
 * Persists two request tables in a per-push-id SQLite file. requestqueue rows carry retry, rid,
 * reqid and status, while errrequestqueue rows carry an httpcode and responseText. Each table has
 * its own delete, insert, query and update methods, each running a single statement with no
 * explicit transaction and synchronized on the helper. The helper also records the push id it was
 * built with.
 */
package com.obtanex.dal.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtanex.common.AppContext;

public class NetQueueDatabaseHelper extends SQLiteOpenHelper {
	private int userId;
	public NetQueueDatabaseHelper(Context context) {
		super(context, "netqueue_" + AppContext.getInstance().getPushId() + ".db", null, 1);
		// The id is captured at construction, so getUserId reports the id this instance was built
		// with even if the push id later changes.
		userId = AppContext.getInstance().getPushId();
	}
	
	
	
	public int getUserId() {
		return userId;
	}

	public synchronized int deleteErrRequests(String selection, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		return db.delete("errrequestqueue", selection, whereArgs);
	}

	public synchronized long insertErrRequest(ContentValues cv) {
		SQLiteDatabase db = getWritableDatabase();
		// Returns the new row id, or -1 if SQLiteDatabase.insert fails.
		return db.insert("errrequestqueue", null, cv);
	}

	public synchronized Cursor queryErrRequests(String[] projection,
			String selection, String[] selectionArgs, String orderByClause) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("errrequestqueue", projection, selection,
				selectionArgs, null, null, orderByClause, null);
	}
	
	public synchronized boolean updateErrRequests(ContentValues cv,
			String selection, String[] selectionArgs) {
		SQLiteDatabase db = getWritableDatabase();
		// The row count from update is discarded, and true is returned whenever update does not
		// throw.
		db.update("errrequestqueue", cv, selection, selectionArgs);
		return true;
	}
	
	public synchronized int deleteRequests(String selection, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		return db.delete("requestqueue", selection, whereArgs);
	}

	public synchronized long insertRequest(ContentValues cv) {
		SQLiteDatabase db = getWritableDatabase();
		return db.insert("requestqueue", null, cv);
	}

	public synchronized Cursor queryRequests(String[] projection,
			String selection, String[] selectionArgs, String orderByClause) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("requestqueue", projection, selection,
				selectionArgs, null, null, orderByClause, null);
	}
	
	public synchronized boolean updateRequests(ContentValues cv,
			String selection, String[] selectionArgs) {
		SQLiteDatabase db = getWritableDatabase();
		db.update("requestqueue", cv, selection, selectionArgs);
		return true;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both tables share url, method, data, pathfile, type, bid and priority, so a row can be
		// copied from one table to the other by those columns.
		db.execSQL("create table if not exists requestqueue(id integer primary key autoincrement, url varchar(200), method varchar(10), data varchar(500), pathfile varchar(200), type varchar(10), bid integer, priority integer, retry integer, rid integer, reqid integer, status integer)");
		db.execSQL("create table if not exists errrequestqueue(id integer primary key autoincrement, url varchar(200), method varchar(10), data varchar(500), pathfile varchar(200), type varchar(10), bid integer, priority integer, httpcode integer, responseText varchar(200))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
