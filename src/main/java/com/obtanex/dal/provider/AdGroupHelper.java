/*
 * Stores groups and group membership in an SQLite file named after the current push id, one table
 * each, at schema version 2. Every data method is a synchronized pass-through to SQLiteDatabase.
 * Deletes return the removed row count, inserts the new row id or -1, and queries an open cursor
 * the caller must close. Updates always return true once the call does not throw.
 */
package com.obtanex.dal.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtanex.common.AppContext;

public class AdGroupHelper extends SQLiteOpenHelper {
	private Context context;
	private int userId;

	public AdGroupHelper(Context context) {
		super(context, "lingxi_adgroup_" + AppContext.getInstance().getPushId() + ".db", null, 2);
		this.context = context;
		// userId is the push id read at construction, fixed for this helper's lifetime.
		userId = AppContext.getInstance().getPushId();
	}

	public int getUserId() {
		return userId;
	}

	public synchronized int deleteAdGroup(String selection, String[] selectionArgs) {

		return this.getWritableDatabase().delete("lingxi_adgroup", selection, selectionArgs);
	}

	public synchronized long insertAdGroup(ContentValues values) {
		return this.getWritableDatabase().insert("lingxi_adgroup", null, values);
	}

	public synchronized Cursor queryAdGroups(String[] columns, String selection, String[] selectionArgs,
			String sortOrder) {
		return this.getReadableDatabase().query("lingxi_adgroup", columns, selection, selectionArgs, null, null,
				sortOrder, null);
	}

	public synchronized boolean updateAdGroup(ContentValues values, String where, String[] whereArgs) {
		this.getWritableDatabase().update("lingxi_adgroup", values, where, whereArgs);
		// The updated row count is dropped, so matching nothing still gives true.
		return true;
	}

	public synchronized int deleteAdGroupUsers(String where, String[] whereArgs) {
		return this.getWritableDatabase().delete("lingxi_adgroup_user", where, whereArgs);
	}

	public synchronized long insertAdGroupUser(ContentValues values) {
		return this.getWritableDatabase().insert("lingxi_adgroup_user", null, values);
	}

	public synchronized Cursor queryAdGroupUsers(String[] columns, String selection, String[] selectionArgs,
			String sortOrder) {
		return this.getReadableDatabase().query("lingxi_adgroup_user", columns, selection, selectionArgs, null, null,
				sortOrder, null);
	}

	public synchronized boolean updateAdGroupUser(ContentValues values, String where, String[] whereArgs) {
		this.getWritableDatabase().update("lingxi_adgroup_user", values, where, whereArgs);
		return true;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("create table if not exists " + "lingxi_adgroup"
				+ "(id integer primary key, PlatId integer, GroupName varchar(50), GroupNotes varchar(50), PId integer, RId integer,photourl varchar(200))");
		// The membership table has no key or uniqueness constraint, so inserting the same groupid
		// and userid twice stores two rows.
		db.execSQL("create table if not exists " + "lingxi_adgroup_user" + "(groupid integer, userid integer)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		switch (oldVersion) {
		case 1:
			// Brings a version 1 table up to the photourl column that onCreate already defines.
			String sql1 = "ALTER TABLE " + "lingxi_adgroup" + " ADD COLUMN photourl varchar(200)";
			db.execSQL(sql1);
		}

	}

}
