/*
 * Keeps a list of phone numbers with display names in one table of a fixed-name database,
 * global_settings.db, which is shared regardless of push id. Insert, update and delete are
 * synchronized and return the new row id or the affected row count, while queries return a cursor
 * the caller must close.
 */
package com.obtanex.dal.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MeetingPhoneHelper extends SQLiteOpenHelper {

	public MeetingPhoneHelper(Context context) {
	    // At version 1 with an empty onUpgrade, an existing file keeps its table exactly as first
	    // created.
	    super(context, "global_settings.db", null, 1);
    }

	/*
	* 更新手机号
	* */
	public synchronized int updatePhones(ContentValues values, String where, String[] whereArgs){
		SQLiteDatabase sd = getWritableDatabase();
		int ret=0;
		// Returns the number of rows changed; a null where updates every stored phone.
		ret = sd.update("meeting_phone_number", values, where, whereArgs);
		return ret;
	}

	/*
	* 删除手机号
	* */
	public synchronized int deletePhones(String where, String[] whereArgs){
		int ret=0;
		SQLiteDatabase db = getWritableDatabase();
		ret = db.delete("meeting_phone_number", where, whereArgs);
		return ret;
	}
	/*
	* 新增手机号
	* */
	public synchronized  long insertPhone(ContentValues values){
	     SQLiteDatabase sd =null;
	     sd = getWritableDatabase();
	     return sd.insert("meeting_phone_number", null, values);
    }

	/*
	* 查询手机号
	* */
	public Cursor queryPhones(String[] columns, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur  = db.query("meeting_phone_number", columns, selection, selectionArgs, null, null, sortOrder);
		return cur;
	}

	/*
	* 创建数据库表
	* */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// The key is named _id, the column name Android's CursorAdapter requires, so query results
		// can be bound to one directly.
		String sql1 = "CREATE TABLE if not exists [meeting_phone_number] (" +
				"[_id] INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"[phone] VARCHAR(20)," +
				"[display_name] VARCHAR(100)) ";

		db.execSQL(sql1);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
