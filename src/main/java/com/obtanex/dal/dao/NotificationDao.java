/*
 * Stores notification records in SQLite, one database file and table per key, and maps
 * NotificationInfo objects to and from rows. getInstance keeps one shared helper and sets the
 * static tableName that every query and onCreate read, so it must be called before any data
 * method. Each data method is synchronized, opens the database and closes it before returning
 * normally. Most catch exceptions, print them and return 0, null or a partial list; save and
 * delete do not catch.
 */
package com.obtanex.dal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class NotificationDao extends SQLiteOpenHelper{
	
	/**
	 * Shared helper; replaced whenever getInstance receives a different nonzero key.
	 */
	private static NotificationDao instance = null;
	/**
	 * Holds the last key passed to getInstance, not the schema version, which is always 1.
	 */
	private static int version = 0;
	/**
	 * Set by getInstance and read by every query, so it is empty until the first getInstance call.
	 */
	public static String tableName ="";
	public static String tablePrefix ="notification_table_";
	
	public final String idColumn = "_id";
	public final String typeColumn = "type";
	public final String fxIdColumn = "fxId";
	public final String avatarColumn = "avatar";
	public final String logoColumn = "logo";
	public final String titleColumn = "title";
	public final String newMessageNumberColumn = "newMessageNumber";
	public final String timeColumn = "time";
	public final String messageColumn = "message";
	public final String stateColumn = "state";
	public final String describeColumn = "describe";

	private NotificationDao(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public static synchronized NotificationDao getInstance(Context context, int key) {
		// A key of 0 reuses the current instance. For example, getInstance(ctx, 5) followed by
		// getInstance(ctx, 0) returns the key-5 helper, while getInstance(ctx, 7) switches to
		// notification_7.db. Only a first call with key 0 opens notification_0.db.
		if (instance == null || (key != version && key != 0)) {
			instance = new NotificationDao(context,"notification_" + key+ ".db",null, 1);
			// tableName is set before any database is opened, so onCreate, which runs on first
			// open, builds the table under the new name.
			tableName = tablePrefix + key;
			version = key;
		}
		return instance;
	}
	
	/**
	 * Every listed column must be in the cursor; the queries here pass a null projection, so they
	 * select all columns.
	 */
	private NotificationInfo fromCursor(Cursor cursor){
		NotificationInfo notificationInfo = new NotificationInfo();
		notificationInfo.id = cursor.getInt(cursor.getColumnIndex(idColumn));
		notificationInfo.type = cursor.getInt(cursor.getColumnIndex(typeColumn));
		notificationInfo.fxId = cursor.getLong(cursor.getColumnIndex(fxIdColumn));
		notificationInfo.avatar = cursor.getString(cursor.getColumnIndex(avatarColumn));
		notificationInfo.logo = cursor.getString(cursor.getColumnIndex(logoColumn));
		notificationInfo.title = cursor.getString(cursor.getColumnIndex(titleColumn));
		notificationInfo.newMessageNumber = cursor.getInt(cursor.getColumnIndex(newMessageNumberColumn));
		notificationInfo.time = cursor.getLong(cursor.getColumnIndex(timeColumn));
		notificationInfo.message = cursor.getString(cursor.getColumnIndex(messageColumn));
		notificationInfo.state = cursor.getInt(cursor.getColumnIndex(stateColumn));
		notificationInfo.describe = cursor.getString(cursor.getColumnIndex(describeColumn));
		return notificationInfo;
	}
	
	/**
	 * _id is left out, so insert lets SQLite assign it and update keeps the row's existing id.
	 */
	private ContentValues toContentValues(NotificationInfo notificationInfo){
		ContentValues value = new ContentValues();
		value.put(typeColumn, notificationInfo.type);
		value.put(fxIdColumn, notificationInfo.fxId);
		value.put(avatarColumn, notificationInfo.avatar);
		value.put(logoColumn, notificationInfo.logo);
		value.put(titleColumn, notificationInfo.title);
		value.put(newMessageNumberColumn, notificationInfo.newMessageNumber);
		value.put(timeColumn, notificationInfo.time);
		value.put(messageColumn, notificationInfo.message);
		value.put(stateColumn, notificationInfo.state);
		value.put(describeColumn, notificationInfo.describe);
		return value;
	}
	
	/**
	 * Counts rows with a positive newMessageNumber, not the sum of their counts; for example, rows
	 * holding 3, 0 and 1 give 2. Returns 0 for an empty table or on error.
	 */
	public synchronized int getUnreadCount(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			// count(*) always yields one row, so moveToNext reads that single value.
			cursor = db.query(tableName, new String[]{"count(*)"}, newMessageNumberColumn+">?", new String[]{"0"}, null, null, null);
			int count = 0;
			if (cursor.moveToNext()) {
				count= cursor.getInt(0);
			}
			return count;
		} catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) { 
				cursor.close();
			}
			db.close();
		}
		return 0;
	}
	
	/**
	 * Returns the number of rows removed: 0 when the id is absent or the delete fails.
	 */
	public synchronized int deleteById(int id){
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			return db.delete(tableName, idColumn+"=?", new String[] { id+"" });
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return 0;
	}
	
	// 清除指定数据
	public synchronized int deleteByTypeAndDescribe(int type,String describe){
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// describe+"" turns a null describe into the text "null", so null matches only rows
			// storing that text, never SQL NULL.
			return db.delete(tableName, typeColumn+"=?"+ " and " + describeColumn+"=?", new String[] { type+"" ,describe+""});
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return 0;
	}

	// Sets the state of the rows with this describe (e.g. a contact's quaId)
	public synchronized int updateStatus(int state, String describe){
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(stateColumn, state);
			// Returns how many rows changed; several rows may share one describe.
			return db.update(tableName, values, describeColumn+"=?", new String[] { describe+"" });
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return 0;
	}

	// Updates the row; when it has no new messages and isClose is set, the row is deleted instead
	public synchronized int save(NotificationInfo NotificationInfo , boolean isClose){
		int row = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		// The first and last branches run the same update, so the row is deleted only when
		// newMessageNumber is 0 or less and isClose is true. A failing statement throws to the
		// caller, because save has no catch.
		if (NotificationInfo.newMessageNumber > 0) {
			ContentValues value = toContentValues(NotificationInfo);
			row = db.update(tableName, value, idColumn+"=?" , new String[]{NotificationInfo.id+""});
		} else if (isClose){
			row = db.delete(tableName, idColumn+"=?" , new String[]{NotificationInfo.id+""});
		} else {
			ContentValues value = toContentValues(NotificationInfo);
			row = db.update(tableName, value, idColumn+"=?" , new String[]{NotificationInfo.id+""});
		}
		db.close();
		return row;
	}

	/**
	 * Returns the new _id, -1 when SQLite rejects the insert, or 0 when an exception is caught.
	 */
	public synchronized long insert(NotificationInfo NotificationInfo){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues value = toContentValues(NotificationInfo);
		long row = 0;
		try {
			// The nullColumnHack is used only for empty values, and toContentValues always
			// supplies ten columns.
			row = db.insert(tableName, idColumn+"", value);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return row;
	}

	
	/**
	 * With no ORDER BY, the first matching row is whatever SQLite returns first; the result is
	 * null when nothing matches or on error.
	 */
	public synchronized NotificationInfo findByTypeAndFxId(int type ,int fxId){
		NotificationInfo notificationInfo = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, null, typeColumn+"=?"+ " and " + fxIdColumn+"=?", new String[]{type+"", fxId+""}, null, null, null);
			if (cursor.moveToNext()) {
				notificationInfo = fromCursor(cursor);
			}
		} catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) { 
				cursor.close();
			}
			db.close();
		}
		return notificationInfo;
	}
	
	/**
	 * Goes through save with isClose set, so a row that still has new messages is updated rather
	 * than removed; for example, newMessageNumber 2 leaves the row in place.
	 */
	public int delete(NotificationInfo NotificationInfo){
		return save(NotificationInfo,true);
	}

	/**
	 * Returns NotificationInfo objects: first the rows with new messages, then the others.
	 */
	public synchronized List getAll(){
		SQLiteDatabase db = this.getReadableDatabase();
		List list = new ArrayList();
		Cursor cursor = null;
		try {
			// unread notifications first, then the rest, each newest first
			cursor = db.query(tableName, null, newMessageNumberColumn+">?", new String[]{"0"}, null, null, timeColumn + " DESC");
			while (cursor.moveToNext()) {
				NotificationInfo notificationInfo = fromCursor(cursor);
				list.add(notificationInfo);
			}
			// The first cursor is closed here because the variable is reused; finally closes only
			// the second one.
			cursor.close();
			cursor = db.query(tableName, null, newMessageNumberColumn+"<=?", new String[]{"0"}, null, null, timeColumn + " DESC");
			while (cursor.moveToNext()) {
				NotificationInfo NotificationInfo = fromCursor(cursor);
				list.add(NotificationInfo);
			}
		} catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) { 
				cursor.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * Returns null rather than an empty list when nothing matches, because the list is created
	 * only on the first row.
	 */
	public synchronized List findAllByTypeAndFxId(int type, int fxId){
		List list = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, null, typeColumn+"=?"+ " and " + fxIdColumn+"=?", new String[]{type+"", fxId+""}, null, null, null);
			while (cursor.moveToNext()) {
				if(list == null){
					list = new ArrayList();
				}
				NotificationInfo NotificationInfo = fromCursor(cursor);
				list.add(NotificationInfo);
			}
		} catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) { 
				cursor.close();
			}
			db.close();
		}
		return list;
	}

	public synchronized int deleteAll(){
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// A null where clause removes every row of the current key's table; the table itself
			// stays.
			return db.delete(tableName, null, null);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return 0;
	}
	
	public synchronized int deleteByTypeAndFxId(int type, int fxId){
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			return db.delete(tableName, typeColumn+"=?"+ " and " + fxIdColumn+"=?", new String[] { type+"", fxId+""});
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return 0;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db){
		Logger.info("NotificationDao","onCreate方法执行了");
		StringBuffer sql = new StringBuffer();
		// The time default applies only when an insert omits time, and toContentValues always
		// supplies it.
		sql.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
		   .append(idColumn).append(" Integer PRIMARY KEY AUTOINCREMENT,") 
		   .append(typeColumn).append(" Integer NOT NULL,") 
		   .append(fxIdColumn).append(" Integer NOT NULL,") 
		   .append(avatarColumn).append(" VARCHAR(50),") 
		   .append(logoColumn).append(" VARCHAR(50),") 
		   .append(titleColumn).append(" VARCHAR(1000),") 
		   .append(newMessageNumberColumn).append(" VARCHAR(10),")
		   .append(timeColumn).append(" integer default (strftime('%s', 'now')),") 
		   .append(messageColumn).append(" VARCHAR(1000),") 
		   .append(stateColumn).append(" Integer(10),") 
		   .append(describeColumn).append(" VARCHAR(1000)") 
		   .append(")");
		Logger.info("sql",sql.toString());
		db.execSQL(sql.toString());
	}	
	
	/**
	 * Left empty; getInstance always passes schema version 1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
