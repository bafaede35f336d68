/*
 * Keeps a per-push-id dynamic table of entries with a sender, recipient, type, text fields and a
 * read flag. Entries are inserted, counted, queried, updated and deleted through the helper's
 * shared database. Version 1 is the only schema, so onUpgrade does nothing.
 */
package com.obtanex.dal.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtanex.common.AppContext;
import com.obtanex.util.CommonUtils;

/**
 * 微调(动态)数据库
 * 
 * 
 * 
 */
public class DynamicDbHelper extends SQLiteOpenHelper {
	private int userId;

	public DynamicDbHelper(Context context) {
		super(context, "dynamic_"
				+ AppContext.getInstance().getPushId() + ".db", null, 1);
		userId = AppContext.getInstance().getPushId();
	}

	public int getUserId() {
		return userId;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// createtime defaults to the insert time in Unix seconds.
		db.execSQL("create table if not exists dynamic("
				+ "id integer primary key autoincrement, "
				+ "fromid integer, "
				+ "fromphone varchar(20), " // 可能是联系人，也可能是未联系人
				+ "toid integer, "
				+ "type integer,"
				+ "title varchar(20), "
				+ "description varchar(50), "
				+ "appid integer, " // 应用ID
				+ "summary varchar(50), "
				+ "isread integer,"
				+ "createtime integer default (strftime('%s', 'now')))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public synchronized long insertDynamic(ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		return db.insert("dynamic", null, values);
	}
	
	public synchronized Cursor countDynamic(String selection, String[] selectionArgs) {
		SQLiteDatabase db = getReadableDatabase();
		// Builds the count query by hand. Selection "isread=?" gives "select count(*) as c from
		// dynamic where isread=?", while a selection that CommonUtils.isEmpty accepts drops the
		// where clause. The cursor has one row with column c.
		return db.rawQuery("select count(*) as c from dynamic" + 
				(CommonUtils.isEmpty(selection) ? "" : " where " + selection), selectionArgs);
	}
	
	public synchronized Cursor queryDynamic(String[] columns, String selection,
			String[] selectionArgs, String orderBy) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("dynamic", columns, selection, selectionArgs, null, null, orderBy, null);
	}
	
	public synchronized boolean updateDynamic(ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		db.update("dynamic", values, where, whereArgs);
		// Returns true whenever update does not throw.
		return true;
	}
	
	public synchronized int deleteDynamic(String where, String[] args) {
		SQLiteDatabase db = getWritableDatabase();
		return db.delete("dynamic", where, args);
	}

}
