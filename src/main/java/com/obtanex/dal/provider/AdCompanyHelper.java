/*
 * Keeps company records, their employees, and company groups with their members in an SQLite file
 * named after the current push id, at schema version 7. onCreate builds the full current schema in
 * one go, while onUpgrade replays every change since the stored version by falling through its
 * cases. Data methods pass selections and values straight to SQLiteDatabase without catching
 * exceptions, so SQL errors reach the caller. Most are synchronized on the helper, but the two
 * group query methods are not.
 */
package com.obtanex.dal.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtanex.common.AppContext;

public class AdCompanyHelper extends SQLiteOpenHelper {

	private Context context = null;
	/**
	 * Push id read at construction through the same AppContext call that names the file; it stays
	 * fixed for this helper.
	 */
	private int companyId = 0;

	public AdCompanyHelper(Context context) {
		super(context, "adcompany_" + AppContext.getInstance().getPushId()
				+ ".db", null, 7);
		this.context = context;

		companyId = AppContext.getInstance().getPushId();
	}
	
	public int getCompanyId() {
		return companyId;
	}
	
	public synchronized long insertCompany(ContentValues values) {
		long id = -1;
		SQLiteDatabase sd = getWritableDatabase();
		id = sd.insert("company", null, values);
		return id;
	}


	/**
	 * Unlike queryCompany, the SQL is supplied whole; selectionArgs bind to its ? placeholders in
	 * order, and the caller closes the cursor.
	 */
	public synchronized Cursor rawQueryCompany(String sql, String[] selectionArgs) {
		SQLiteDatabase db = getReadableDatabase();
		return db.rawQuery(sql, selectionArgs);
	}

	public synchronized Cursor queryCompany(String[] columns, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("company", columns, selection,
				selectionArgs, null, null, sortOrder, null);
	}

	public synchronized boolean updateCompany(ContentValues values,
			String where, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		// The count of updated rows is discarded, so true is returned even when nothing matched; a
		// failure throws instead.
		db.update("company", values, where, whereArgs);
		return true;
	}

	public synchronized int deleteCompany(String where, String[] whereArgs) {
		int ret = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the number of rows removed; a null where removes every company row.
		ret = db.delete("company", where, whereArgs);
		return ret;
	}

	public synchronized long insertEmployee(ContentValues values) {
		long id = -1;
		SQLiteDatabase sd = getWritableDatabase();
		id = sd.insert("employee", null, values);
		return id;
	}

	public synchronized Cursor queryEmployees(String[] columns,
			String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("employee", columns, selection,
				selectionArgs, null, null, sortOrder, null);
	}

	public void closeDatabases() {
		if (getReadableDatabase().isOpen()) {
			getReadableDatabase().close();
		}
		if (getWritableDatabase().isOpen()) {
			getWritableDatabase().close();
		}
	}

	public synchronized boolean updateEmployee(ContentValues values,
			String where, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		db.update("employee", values, where, whereArgs);
		// As with updateCompany, true only means no exception was thrown.
		return true;
	}

	public synchronized long insertCompGroup(ContentValues values) {
		long id = -1;
		SQLiteDatabase sd = getWritableDatabase();
		id = sd.insert("comp_group", null, values);
		return id;
	}

	public Cursor queryCompGroups(String[] columns, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("comp_group", columns, selection,
				selectionArgs, null, null, sortOrder, null);
	}

	public synchronized boolean deleteEmployees(String where, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("employee", where, whereArgs);
		return true;
	}
	
	public synchronized long insertCompGroupUser(ContentValues values) {
		long id = -1;
		SQLiteDatabase sd = getWritableDatabase();
		id = sd.insert("comp_group_user", null, values);
		return id;
	}
	
	public Cursor queryCompGroupUsers(String[] columns, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("comp_group_user", columns, selection,
				selectionArgs, null, null, sortOrder, null);
	}
	
	public synchronized boolean deleteCompGroups(String where, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("comp_group", where, whereArgs);
		return true;
	}
	
	public synchronized boolean deleteCompGroupUsers(String where, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("comp_group_user", where, whereArgs);
		return true;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// if not exists keeps this from failing when the company table is already there; the other
		// tables are created without that guard.
		String sql1 = "create table if not exists company ("
				+ "[Id] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "[CompName] VARCHAR2(50),"
				+ "[CompId] INTEGER, "
				+ "[CompSign] VARCHAR2(100), "
				+ "[CompIcon] VARCHAR2(100),"
				+ "[CompCodeUrl] VARCHAR2(100),"
				+ "[CompCodePath] VARCHAR2(100),"
				+ "[CompShareUrl] VARCHAR2(100),"
				+ "[CompSharePicUrl] VARCHAR2(100),"
				+ "[NewMsg] INTEGER, "
				+ "[LastMsgId] INTEGER, "
				+ "[LastUpdateTime] INTEGER, "
				+ "[CreateUid] INTEGER,"
				+ "[CompType] INTEGER DEFAULT (0))";

		db.execSQL(sql1);
		
		// createCompGroupTables is also called from onUpgrade, which builds the employee table with
		// its version 3 columns. A column added to the helpers reaches new installs and only the
		// upgrades that run that step.
		createEmployeeTable(db);
		createCompGroupTables(db);
	}
	
	private void createEmployeeTable(SQLiteDatabase db) {
		// Column order here differs from an upgraded database, where pinyin, flag and
		// new_msg_count are appended after email, so readers must look columns up by name.
		String sql = "CREATE TABLE [employee] (" +
				"[id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"[server_id] INTEGER, [comp_id] INTEGER, " +
				"[uid] INTEGER, [uname] VARCHAR2(50), " +
				"[pinyin] VARCHAR2(50), [phone] VARCHAR2(50), [pic] VARCHAR2(255), " +
				"[ctime] INTEGER, [status] INTEGER, [flag] INTEGER DEFAULT (0), " +
				"[comp_name] VARCHAR2(255), [comp_addr] TEXT, " +
				"[remark] TEXT, [new_msg_count] INTEGER DEFAULT (0), [email] VARCHAR2(100));";
		
		db.execSQL(sql);
	}
	
	private void createCompGroupTables(SQLiteDatabase db) {
		String sql1 = "CREATE TABLE [comp_group] (" +
				"[id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"[comp_id] INTEGER, " +
				"[group_id] INTEGER, " +
				"[group_name] VARCHAR2(50), " +
				"[group_type] INTEGER)";
		// Used both by onCreate and by the version 5 step of onUpgrade, so this definition serves
		// both paths.
		db.execSQL(sql1);
		
		String sql2 = "CREATE TABLE [comp_group_user] (" +
				"[id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"[comp_id] INTEGER, " +
				"[group_id] INTEGER, " +
				"[uid] INTEGER)";
		db.execSQL(sql2);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// cases fall through so every step after the old version is applied
		switch(oldVersion) {
		// A version 1 file enters here and runs every later step in order, through case 6.
		case 1:
			String sql1 = "ALTER TABLE " 
				+ "company"
				+ " ADD COLUMN LastMsgId integer";
			db.execSQL(sql1);
		case 2:
			String sql2 = "ALTER TABLE " 
				+ "company"
				+ " ADD COLUMN LastUpdateTime integer";
			db.execSQL(sql2);
			
			//add employee table
			db.execSQL("CREATE TABLE [employee] (" +
					"[id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"[server_id] INTEGER, [comp_id] INTEGER, " +
					"[uid] INTEGER, [uname] VARCHAR2(50), " +
					"[phone] VARCHAR2(50), [pic] VARCHAR2(255), " +
					"[ctime] INTEGER, [status] INTEGER, " +
					"[comp_name] VARCHAR2(255), [comp_addr] TEXT, " +
					"[remark] TEXT, [email] VARCHAR2(100));");
		case 3:
			String sql3 = "ALTER TABLE " 
				+ "company"
				+ " ADD COLUMN CompCodeUrl VARCHAR2(100)";
			db.execSQL(sql3);
			
			String sql4 = "ALTER TABLE " 
				+ "company"
				+ " ADD COLUMN CompCodePath VARCHAR2(100)";
			db.execSQL(sql4);
			
			String sql5 = "ALTER TABLE " 
				+ "company"
				+ " ADD COLUMN CompShareUrl VARCHAR2(100)";
			db.execSQL(sql5);
			
			String sql6 = "ALTER TABLE " 
				+ "company"
				+ " ADD COLUMN CompSharePicUrl VARCHAR2(100)";
			db.execSQL(sql6);
			
			String sql7 = "ALTER TABLE " 
				+ "company"
				+ " ADD COLUMN CreateUid INTEGER";
			db.execSQL(sql7);
			
			String sql8 = "ALTER TABLE " 
				+ "company"
				+ " ADD COLUMN CompType INTEGER DEFAULT (0)";
			db.execSQL(sql8);
			
			String sql9 = "ALTER TABLE " 
				+ "employee" 
				+ " ADD COLUMN pinyin VARCHAR2(50)";
			db.execSQL(sql9);
		// Worked path: a version 4 database starts here, gains flag, then the group tables in case
		// 5 and new_msg_count in case 6.
		case 4:
			String sql10 = "ALTER TABLE " 
				+ "employee" 
				+ " ADD COLUMN flag INTEGER DEFAULT (0)";
			db.execSQL(sql10);
		
		case 5:
			// The group tables are created without if not exists, so this step expects them to be
			// absent in a version 5 file.
			createCompGroupTables(db);
		case 6:
			String sql11 = "ALTER TABLE " 
				+ "employee" 
				+ " ADD COLUMN new_msg_count INTEGER DEFAULT (0)"; 
			// SQLite fills the new column with its DEFAULT for existing rows, so current employees
			// get new_msg_count 0.
			db.execSQL(sql11);
		}
	}

}
