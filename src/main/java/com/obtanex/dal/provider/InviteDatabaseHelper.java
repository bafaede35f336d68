/*
 * Keeps per-user invites in a SQLite file named from AppContext's push id, with an optional
 * extension row per invite in invite_ext and a separate invite_sms table. Any write that touches
 * both invite tables runs in one transaction, so the invite row and its extension row are stored
 * or rolled back together. Reads left-join the two tables. Every method except deleteSms
 * synchronizes on the helper instance.
 */
package com.obtanex.dal.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.obtanex.common.AppContext;

public class InviteDatabaseHelper extends SQLiteOpenHelper {
	private Context context;
	public InviteDatabaseHelper(Context context) {
		// Version 4 decides whether onUpgrade runs, and the push id in the file name gives each id
		// its own database.
		super(context, "invite_" + AppContext.getInstance().getPushId() + ".db", null, 4);
		this.context = context;
	}

	public synchronized long insertSms(ContentValues cv) {
		SQLiteDatabase db = getWritableDatabase();
		long lRet = 0;
		db.beginTransaction();
		try {
			lRet = db.insert("invite_sms", null, cv);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return lRet;
	}

	public synchronized long insertInvite(ContentValues cv, ContentValues extValues) {
		SQLiteDatabase db = getWritableDatabase();
		long lRet = 0;
		db.beginTransaction();
		try {
			lRet = db.insert("lingxi_invite", null, cv);
			if(extValues != null) {
				// The row id just returned links the extension row to its invite, and queryInvites
				// joins on this column.
				extValues.put("invite_id", lRet);
				db.insert("invite_ext", null, extValues);
			}
			
			// This line is reached only if both inserts returned without throwing; otherwise
			// endTransaction rolls both of them back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return lRet;
	}
	
	

	public synchronized Cursor queryInvites(String[] projection,
			String selection, String[] selectionArgs, String orderByClause) {
		// The left join keeps invites that have no invite_ext row and gives them null extension
		// columns.
		String sqlQuery = SQLiteQueryBuilder.buildQueryString(false,
				"[lingxi_invite] left join [invite_ext] on [lingxi_invite]._id = [invite_ext].invite_id",
				projection, selection, null, null, orderByClause, null);
		return getReadableDatabase().rawQuery(sqlQuery, selectionArgs);
	}

	public synchronized boolean updateInvite(ContentValues values,ContentValues extValues,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Extension rows are updated first because they are found through a subquery on
			// lingxi_invite using the caller's whereClause, and updating lingxi_invite first could
			// change the columns that clause matches. For whereClause "uid=?" this becomes
			// "invite_id in (select _id from lingxi_invite where uid=?)", and whereArgs bind to
			// the same placeholders.
			if(extValues != null) {
				db.update("invite_ext", extValues, "invite_id in (select _id from lingxi_invite"
						+ (whereClause == null || whereClause.length() == 0 ? "" : " where " + whereClause) + ")", whereArgs);
			}
			long id = db.update("lingxi_invite", values, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Returns true whenever no exception was thrown, whatever the number of rows changed.
		return true;
	}
	
	public synchronized boolean updateSms(ContentValues values,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			long id = db.update("invite_sms", values, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return true;
	}

	public synchronized Cursor querySms(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("invite_sms", null, whereClause, whereArgs, null, null, null);
	}
	
	public synchronized int deleteInvites(String selection,
			String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		return db.delete("lingxi_invite", selection, whereArgs);
	}
	
	public int deleteSms(String selection,String[]whereArgs){
		SQLiteDatabase db = getWritableDatabase();
		return db.delete("invite_sms", selection, whereArgs);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// tm defaults to the insert time in Unix seconds.
		db.execSQL("create table if not exists lingxi_invite(_id integer primary key autoincrement, uid integer, name varchar(50), pic varchar(100), touid integer, name1 varchar(50), pic1 varchar(100), content varchar(200), status integer default 0, type integer, isread integer, relation integer,  tm integer default (strftime('%s', 'now')))");
		db.execSQL("CREATE TABLE if not exists [invite_ext]([id] INTEGER PRIMARY KEY AUTOINCREMENT, [invite_id] INTEGER,  [server_id] INTEGER,  [send_lid] INTEGER,  [comp_id] INTEGER,  [comp_name] VARCHAR(50),  [comp_photo] VARCHAR(100));");
		db.execSQL("CREATE TABLE [invite_sms] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, [mobile] VARCHAR(20), [text] VARCHAR(255), [state] INTEGER, [type] INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The cases fall through, so every step from oldVersion up to 4 runs in order. For
		// example, oldVersion 2 runs case 2 and then case 3.
		switch (oldVersion) {
		case 1:
			db.execSQL("ALTER TABLE lingxi_invite ADD COLUMN type integer");
			db.execSQL("ALTER TABLE lingxi_invite ADD COLUMN isread integer");
		case 2:
			db.execSQL("ALTER TABLE lingxi_invite ADD COLUMN relation integer");
		case 3:
			db.execSQL("CREATE TABLE [invite_sms] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, [mobile] VARCHAR(20), [text] VARCHAR(255), [state] INTEGER, [type] INTEGER);");
			break;
		}
	}

	

}
