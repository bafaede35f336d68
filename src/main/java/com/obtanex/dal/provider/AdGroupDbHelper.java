/*
 * Stores adgroup rows and their linked adgroup_bbs and adgroup_user rows, keyed by group_id, in
 * one SQLite file per push id. The same file also holds the pegroup, peuser and pegroup_user
 * tables. onCreate and the version-1 upgrade both build the pe tables through createTables, so a
 * fresh install and an upgraded install end with the same schema. Methods without a database
 * parameter open the helper's shared database themselves. The pe methods that take a
 * SQLiteDatabase work on the handle the caller passes, so a caller can group them in its own
 * transaction. Returned cursors belong to the caller, who closes them.
 */
package com.obtanex.dal.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtanex.common.AppContext;

/**
 * 应用群组
 * 
 * 
 * 
 */
public class AdGroupDbHelper extends SQLiteOpenHelper {
	/**
	 * Holds the same push id that names the database file, read once at construction.
	 */
	private int userId;
	private Context context;
	public AdGroupDbHelper(Context context) {
		// The file name embeds the push id, so each id gets its own database; version 2 is the
		// schema onUpgrade migrates to.
		super(context, "adgroup_"
				+ AppContext.getInstance().getPushId() + ".db", null, 2);
		this.context = context;
		this.userId = AppContext.getInstance().getPushId();
	}
	
	public int getUserId() {
		return userId;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A fresh install is created at version 2 directly, so adgroup_user already includes
		// is_reg here and no upgrade step runs.
		db.execSQL("CREATE TABLE [adgroup] (" 	
						+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " [comp_id] INTEGER,"	
						+ " [group_id] INTEGER,"				
						+ " [group_name] VARCHAR(50),"
						+ " [logo] VARCHAR(255),"				
						+ " [des] TEXT,"
						+ " [func] INTEGER,"				
						+ " [albumid] INTEGER,"				
						+ " [chatroomid] INTEGER);");
		
		db.execSQL("CREATE TABLE [adgroup_bbs] ("
						+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "[group_id] INTEGER,"					
						+ " [bbs_id] VARCHAR(255),"
						+ " [name] VARCHAR(50),"
						+ " [logo] VARCHAR(255),"
						+ " [des] VARCHAR(255),"
						+ " [uids] VARCHAR(255));");
		db.execSQL("CREATE TABLE [adgroup_user] ("
						+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " [group_id] INTEGER, "
						+ "[server_id] INTEGER, "
						+ "[uid] INTEGER, "
						+ "[name] VARCHAR(50), "
						+ "[sign] VARCHAR(255), "
						+ "[headpic] VARCHAR(255), "
						+ "[mobile] VARCHAR(50), "
						+ "[new_msg] INTEGER, "
						+ "[type] INTEGER,"
						+ "[is_reg] INTEGER);");
		// Without this call a fresh install would lack the pe tables that the version-1 upgrade
		// adds.
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only oldVersion 1 has a step: moving from 1 to 2 creates the pe tables and adds is_reg
		// to adgroup_user, which matches what onCreate builds.
		switch(oldVersion) {
		case 1:
			createTables(db);
			// Rows that already exist get NULL in the new is_reg column.
			db.execSQL("ALTER TABLE adgroup_user ADD COLUMN [is_reg] INTEGER");
			break;
		}
	}
	
	/**
	 * These are plain CREATE TABLE statements without "if not exists", so they must run once per
	 * database. They run either from onCreate or from the version-1 upgrade, and only one of those
	 * runs for a given database.
	 */
	private void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE [pegroup] ("
						+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "[name] VARCHAR2(255),"
						+ "[pic] VARCHAR2(255),"
						+ "[server_id] INTEGER,"
						+ "[state] INTEGER,"
						+ "[mobiles_str] VARCHAR2(32),"
						+ "[create_time] INTEGER,"
						+ "[uids_str] VARCHAR2(32));");
		
		db.execSQL("CREATE TABLE [peuser] ("
						+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "[uid] INTEGER,"
						+ "[uname] VARCHAR2(50),"
						+ "[mobile] VARCHAR2(50),"
						+ "[pic] VARCHAR2(255),"
						+ "[is_reg] INTEGER);");
		
		// This table has no key or unique constraint, so the same group_id/user_id pair can be
		// stored twice; deletePeGroupUser removes every pair that matches.
		db.execSQL("CREATE TABLE [pegroup_user] ("
						+ "[group_id] INTEGER,"
						+ "[user_id] INTEGER);");
	}
	
	/**
	 * The table name comes from the enum constant's name, which limits it to the three pe tables.
	 * Returns -1 if the update throws, otherwise the row count; the database stays open.
	 */
	public synchronized int updateTable(PeTable table, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = getWritableDatabase();
		int result = -1;
		try {
			result = db.update(table.toString(), values, selection, selectionArgs);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/* ===================== 部门和用户查询 = start======================  */

	
	public synchronized Cursor queryPeUser(SQLiteDatabase db, String selection, String[] selectionArgs) {
		// The caller supplies the database and keeps ownership of it; a null selection returns
		// every row.
		return db.query("peuser", null, selection, selectionArgs, null, null, null, null);
	}
	
	public synchronized Cursor queryPeGroupUser(SQLiteDatabase db, String selection, String[] selectionArgs) {
		return db.query("pegroup_user", null, selection, selectionArgs, null, null, null, null);
	}
	
	public synchronized Cursor queryPeGroup(SQLiteDatabase db, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("pegroup", null, selection, selectionArgs, null, null, sortOrder, null);
	}
	/* ===================== 部门和用户查询 = end======================  */
	
	
	
	/* =====================群组信息查询 = start======================  */
	/**
	 * 插入群数据
	 * 
	 * @param values
	 */
	public synchronized long insertGroup(ContentValues values,
			ContentValues[] bbsValues, ContentValues[] userValues) {
		SQLiteDatabase db = getWritableDatabase();
		long result = -1;
		db.beginTransaction();
		try {
			// The returned id is the adgroup row's; the results of the adgroup_bbs and
			// adgroup_user inserts are not checked.
			result = db.insert("adgroup", null, values);
			if(bbsValues != null && bbsValues.length > 0) {
				for(int i = 0; i < bbsValues.length; i++) {
					// SQLiteDatabase.insert reports a failed row as -1 instead of throwing, so
					// such a row is left out and the transaction still commits.
					db.insert("adgroup_bbs", null, bbsValues[i]);
				}
		    }
		    if(userValues != null && userValues.length > 0) {
		    	for(int i = 0; i < userValues.length; i++) {
		    		db.insert("adgroup_user", null, userValues[i]);
		    	}
		    }
			// Reached only if no insert threw; an exception skips it, and endTransaction then
			// rolls back every row from this call.
			db.setTransactionSuccessful();
		} finally {
            // The transaction commits only if setTransactionSuccessful was reached. The database
            // stays open, so cursors returned by the query methods remain readable.
            db.endTransaction();
		}
		return result;
	}
	
	public void closeDatabases() {
		// Closes the helper's shared database; any later method call reopens it through
		// getWritableDatabase or getReadableDatabase.
		if(getReadableDatabase().isOpen()) {
			getReadableDatabase().close();
		}
		if(getWritableDatabase().isOpen()) {
			getWritableDatabase().close();
		}
	}
	
	/**
	 * 更新表部门
	 * @param db
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 */
	public void updatePeGroup(SQLiteDatabase db, ContentValues values,
			String selection, String[] selectionArgs) {
		 // Not synchronized, and the row count is discarded; the caller's db decides whether this
		 // runs inside a transaction.
		 db.update("pegroup", values, selection, selectionArgs);
	}
	
	/**
	 * 更新表用户
	 * @param db
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 */
	public void updatePeUser(SQLiteDatabase db, ContentValues values,
			String selection, String[] selectionArgs) {
		 db.update("peuser", values, selection, selectionArgs);
	}
	
	/**
	 * 删除数据
	 * 
	 * @param db
	 * @param selection
	 * @param selectionArgs
	 */
	public synchronized void deletePeGroupUser(SQLiteDatabase db, String selection, String[] selectionArgs) {
		// A null selection deletes every membership row.
		db.delete("pegroup_user", selection, selectionArgs);
	}
	
	public synchronized long insertPeGroup(SQLiteDatabase db, ContentValues values) {
		return db.insert("pegroup", null, values);
	}
	
	public synchronized long insertPeUser(SQLiteDatabase db, ContentValues values) {
		return db.insert("peuser", null, values);
	}
	
	public synchronized long insertPeGroupUser(SQLiteDatabase db, ContentValues values) {
		return db.insert("pegroup_user", null, values);
	}
	
	/**
	 * 更新群数据
	 * 
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 */
	public synchronized boolean updateGroup(ContentValues values,
			String selection, String[] selectionArgs) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// Returns true whenever update does not throw, including when no row matched.
			db.update("adgroup", values, selection, selectionArgs);
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 删除群数据(自动删除群下属的成员、主题)
	 * 
	 * @param selection
	 * @param selectionArgs
	 */
	public synchronized boolean deleteGroup(String selection, String[] selectionArgs) {
		SQLiteDatabase db = getWritableDatabase();
		
		db.beginTransaction();
		try {
			// The selection picks adgroup rows, and each row's group_id then drives deletes across
			// all three tables. For example, selection "comp_id=?" with {"7"} matching groups 3
			// and 5 deletes the adgroup, adgroup_bbs and adgroup_user rows with group_id 3, then
			// those with group_id 5.
			Cursor c = db.query("adgroup", null, selection, selectionArgs,
					null, null, null);
			try {
				while (c.moveToNext()) {
					int group_id = c.getInt(c.getColumnIndex("group_id"));
					db.delete("adgroup", "group_id=?", new String[] { String.valueOf(group_id) });
					db.delete("adgroup_bbs", "group_id=?", new String[] { String.valueOf(group_id) });
					db.delete("adgroup_user", "group_id=?", new String[] { String.valueOf(group_id) });
				}
			} finally {
				c.close();
			}
			// Any exception skips this line, so the finally block rolls back every delete and the
			// method returns false.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
            // Runs before the return in both the success and the catch branch, ending the
            // transaction.
            db.endTransaction();
		}
		return true;
	}

	/**
	 * 查询群
	 * 
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 */
	public synchronized Cursor queryGroup(String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = getReadableDatabase();
		// The cursor reads from the shared database, so it stays usable until closeDatabases
		// closes that database.
		return db.query("adgroup", null, selection, selectionArgs, null, null, sortOrder, null);
	}
	/* =====================群组信息查询 = end======================  */
	
	
	
	/* =====================群主题信息查询 = start======================  */
	/**
	 * 插入数据
	 * 
	 * @param values
	 */
	public synchronized long insertBbs(ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		// Returns the new row id, or -1 if the insert failed.
		return db.insert("adgroup_bbs", null, values);
	}

	/**
	 * 更新数据
	 * 
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 */
	public synchronized boolean updateBbs(ContentValues values,
			String selection, String[] selectionArgs) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.update("adgroup_bbs", values, selection, selectionArgs);
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 删除数据
	 * 
	 * @param selection
	 * @param selectionArgs
	 */
	public synchronized boolean deleteBbs(String selection, String[] selectionArgs) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// Returns true whenever delete does not throw, whatever the number of rows removed.
			db.delete("adgroup_bbs", selection, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 查询群下属的主题
	 * 
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 */
	public synchronized Cursor queryBbs(String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("adgroup_bbs", null, selection, selectionArgs, null, null, sortOrder, null);
	}
	/* =====================群主题信息查询 = end======================  */
	
	
	
	/* =====================群成员信息查询 = start======================  */
	/**
	 * 插入数据
	 * 
	 * @param values
	 */
	public synchronized long insertUser(ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		return db.insert("adgroup_user", null, values);
	}

	/**
	 * 更新数据
	 * 
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 */
	public synchronized boolean updateUser(ContentValues values,
			String selection, String[] selectionArgs) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.update("adgroup_user", values, selection, selectionArgs);
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 删除数据
	 * 
	 * @param selection
	 * @param selectionArgs
	 */
	public synchronized boolean deleteUser(String selection, String[] selectionArgs) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.delete("adgroup_user", selection, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 查询群成员
	 * 
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 */
	public synchronized Cursor queryUser(String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("adgroup_user", null, selection, selectionArgs, null, null, sortOrder, null);
	}
	
	/**
	 * The SQL text runs exactly as given; selectionArgs bind in order to its ? placeholders.
	 */
	public synchronized Cursor queryRaw(String sql, String[] selectionArgs) {
		SQLiteDatabase db = getReadableDatabase();
		return db.rawQuery(sql, selectionArgs);
	}
	/* =====================群成员信息查询 = end======================  */
	
}
