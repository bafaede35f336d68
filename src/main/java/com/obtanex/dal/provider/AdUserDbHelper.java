/*
 * Keeps a per-user SQLite database of user profile rows, per-user name/value extras and an
 * infoframe table that this class only queries, with thin wrappers over insert, query, update and
 * delete. The database file name embeds the push id read from AppContext when the helper is built,
 * so each push id gets its own file. Each wrapper obtains the helper's cached database handle and
 * runs one statement on a fixed table. onCreate builds the current schema and onUpgrade adds the
 * columns that later versions introduced.
 */
package com.obtanex.dal.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtanex.common.AppContext;

public class AdUserDbHelper extends SQLiteOpenHelper {

	private Context context;
	/**
	 * Push id captured at construction; it names the file this helper opened even if AppContext
	 * later reports a different id.
	 */
	private int userId;

	public AdUserDbHelper(Context context) {
		// Schema version 6: opening a file stored at a lower version makes the platform call
		// onUpgrade with that old number.
		super(context, "lingxi_aduser_"
				+ AppContext.getInstance().getPushId() + ".db", null, 6);
		this.context = context;
		this.userId = AppContext.getInstance().getPushId();
	}

	public int getUserId() {
		return userId;
	}

	/**
	 * The write methods leave the helper's shared database open, so cursors the query methods
	 * returned can still be read.
	 */
	public synchronized int deleteUser(String whereClause, String[] whereArgs) {
		int ret = 0;
		SQLiteDatabase db = getWritableDatabase();

		// Returns the number of rows removed; a null whereClause removes every row of
		// lingxi_aduser.
		ret = db.delete("lingxi_aduser", whereClause, whereArgs);
		return ret;
	}

	public synchronized long insertUser(ContentValues values) {
		long c;
		SQLiteDatabase db = getWritableDatabase();

		// insert returns the new row id, or -1 when the row could not be written.
		c = db.insert("lingxi_aduser", null, values);

		return c;
	}

	public synchronized Cursor queryUser(String[] columns, String selection,
			String[] selectionArgs, String orderBy) {

		SQLiteDatabase db = getReadableDatabase();
		// The caller owns the cursor and must close it; null groupBy, having and limit return
		// every matching row in orderBy order.
		Cursor cc = db.query("lingxi_aduser", columns, selection, selectionArgs,
				null, null, orderBy, null);

		return cc;
	}

	public synchronized boolean updateUser(ContentValues values,
			String whereClause, String[] whereArgs) {

		SQLiteDatabase db = getWritableDatabase();

		// The affected-row count is dropped, so true only means update returned without throwing,
		// even when no row matched.
		db.update("lingxi_aduser", values, whereClause, whereArgs);

		return true;
	}

	public synchronized int deleteUserExInfo(String whereClause,
			String[] whereArgs) {
		int ret = 0;
		SQLiteDatabase db = getWritableDatabase();

		ret = db.delete("lingxi_aduser_exinfo", whereClause, whereArgs);

		return ret;
	}

	public synchronized long insertUserExInfo(ContentValues values) {
		long c;
		SQLiteDatabase db = getWritableDatabase();

		c = db.insert("lingxi_aduser_exinfo", null, values);

		return c;
	}

	public synchronized Cursor queryUserExInfo(String[] columns,
			String selection, String[] selectionArgs, String orderBy) {

		SQLiteDatabase db = getReadableDatabase();
		Cursor cc = db.query("lingxi_aduser_exinfo", columns, selection,
				selectionArgs, null, null, orderBy, null);

		return cc;
	}
	
	public void closeDatabases() {
		if (getReadableDatabase().isOpen()) {
			getReadableDatabase().close();
		}
		if (getWritableDatabase().isOpen()) {
			getWritableDatabase().close();
		}
	}

	public synchronized boolean updateUserExInfo(ContentValues values,
			String whereClause, String[] whereArgs) {

		SQLiteDatabase db = getWritableDatabase();

		db.update("lingxi_aduser_exinfo", values, whereClause, whereArgs);

		return true;
	}

	public synchronized Cursor queryInfoFrame(String[] columns,
			String selection, String[] selectionArgs, String orderBy) {

		SQLiteDatabase db = getReadableDatabase();
		// Nothing in this class writes infoframe, so the rows this returns depend on what is
		// already in the file.
		Cursor cc = db.query("infoframe", columns, selection, selectionArgs,
				null, null, orderBy, null);

		return cc;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Holds every column the upgrade steps add, so a fresh install at version 6 matches an
		// upgraded database; lastupdate defaults to the insert time in Unix seconds.
		db.execSQL("create table if not exists lingxi_aduser("
				+ "id integer primary key autoincrement, "
				+ "uid integer, "
				+ "euid integer, "
				+ "UserName varchar(50), "
				+ "NickName varchar(50), "
				+ "RealName varchar(50),"
				+ "Sex integer, "
				+ "BornYear integer, "
				+ "BornMonth integer, "
				+ "BornDay integer,"
				+ "MobileNo varchar(20), "
				+ "JobPhone varchar(20), "
				+ "HomePhone varchar(20), "
				+ "Address varchar(50),"
				+ "EmergencyContact varchar(20), "
				+ "EmergencyContactPhone varchar(20), "
				+ "Mate varchar(20), "
				+ "MateContactPhone varchar(20),"
				+ "NativePlace varchar(20), "
				+ "IDCardNo varchar(20), "
				+ "Blood varchar(2), "
				+ "Hobby varchar(50),"
				+ "Occupation varchar(20), "
				+ "Education varchar(20), "
				+ "Status varchar(20), "
				+ "Capatity varchar(20),"
				+ "JobYear integer, "
				+ "QQ varchar(20), "
				+ "MSN varchar(20), "
				+ "EMail varchar(20),"
				+ "headpic varchar(255), "
				+ "sign varchar(50), "
				+ "dynamic integer, "
				+ "newtopiccount integer,"
				+ "lastupdate integer default (strftime('%s', 'now')), "
				+ "isreg integer,"
				+ "birthday varchar(20), "
				+ "company varchar(50), "
				+ "job varchar(20), "
				+ "home_phone varchar(20),"
				+ "remarks varchar(200), "

				+ "Father varchar(50), "
				+ "FatherContact varchar(50), "
				+ "FatherCompany varchar(50),"
				+ "Mother varchar(50), "
				+ "MotherContact varchar(50), "
				+ "MotherCompany varchar(50), "
				+ "CompanyEmail varchar(100),"
				+ "companyId integer, "
				+ "CompanyPhone varchar(20), "
				+

				"EmergencyContactRel integer, " + "MateCompany varchar(30), "
				+ "UserType integer, " + "ServerId integer, "
				+ "ExtData varchar(500), " + "Invite integer" + ")");

		// The extras table has no key, so one uid can hold the same name more than once, and
		// deleteUserExInfo and updateUserExInfo act on every matching row.
		db.execSQL(
				"create table if not exists lingxi_aduser_exinfo("
						+ "uid integer, " + "name varchar(20), "
						+ "value varchar(200)" + ")");

		db.execSQL("create table if not exists infoframe("
				+ "id integer primary key, " + "namd varchar(20), "
				+ "pid integer, " + "level integer, " + "field varchar(20), "
				+ "status integer, " + "listorder integer" + ")");

		db.execSQL("create table if not exists adnotes(" + "uid integer" + ")");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The cases fall through without break, so an older database runs every later ALTER in
		// order; version 3, for example, gains UserType, ServerId, ExtData and Invite. A new
		// version needs a case at the end, a higher number in the constructor and the same column
		// in onCreate.
		switch (oldVersion) {
		case 1:
		case 2:

			db.execSQL("ALTER TABLE lingxi_aduser ADD "
					+ "COLUMN CompanyEmail varchar(100)");
			db.execSQL("ALTER TABLE lingxi_aduser ADD "
					+ "COLUMN companyId integer");
			db.execSQL("ALTER TABLE lingxi_aduser ADD "
					+ "COLUMN CompanyPhone varchar(20)");
			db.execSQL("ALTER TABLE lingxi_aduser ADD "
					+ "COLUMN EmergencyContactRel integer");
			db.execSQL("ALTER TABLE lingxi_aduser ADD "
					+ "COLUMN MateCompany varchar(30)");
		case 3:

			db.execSQL("ALTER TABLE lingxi_aduser ADD "
					+ "COLUMN UserType integer");
			db.execSQL("ALTER TABLE lingxi_aduser ADD "
					+ "COLUMN ServerId integer");

		case 4:

			db.execSQL("ALTER TABLE lingxi_aduser ADD "
					+ "COLUMN ExtData varchar(500)");

		case 5:
			db.execSQL("ALTER TABLE lingxi_aduser ADD "
					+ "COLUMN Invite integer");
		}

		// Runs after any upgrade path; if not exists makes it a no-op where infoframe and adnotes
		// exist and creates them where an older schema lacked them.
		db.execSQL("create table if not exists infoframe("
				+ "id integer primary key, " + "namd varchar(20), "
				+ "pid integer, " + "level integer, " + "field varchar(20), "
				+ "status integer, " + "listorder integer" + ")");

		db.execSQL("create table if not exists adnotes(" + "uid integer" + ")");
	}
}
