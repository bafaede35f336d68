/*
 * Stores per-account data in an SQLite file named after the current push id, in four tables:
 * public accounts, role accounts, the users under each role account, and company roles. Callers
 * write through insert, update and delete methods and read through methods that return open
 * cursors. All of these are synchronized on the helper, so writes from different threads take
 * turns. Role account users point at their parent through role_account_id, which the schema does
 * not enforce, so insertRoleAccountWithUsers and deleteRoleAccount keep parent and children in
 * step inside one transaction.
 */
package com.obtanex.dal.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtanex.common.AppContext;

public class AdAccountHelper extends SQLiteOpenHelper {
	/**
	 * Push id read at construction through the same AppContext call that names the database file;
	 * it is not refreshed later.
	 */
	private int accountId;
	private Context context;

	public AdAccountHelper(Context context) {
		// The file name embeds the push id, so each id gets its own database; version 2 makes an
		// existing version 1 file run onUpgrade.
		super(context, "adaccount_" + AppContext.getInstance().getPushId()
				+ ".db", null, 2);
		this.context = context;
		accountId = AppContext.getInstance().getPushId();
	}

	public int getAccountId() {
		return accountId;
	}

	public synchronized long insertPublicAccount(ContentValues values) {
		long id = -1;
		// No transaction here; SQLiteDatabase.insert reports a failed insert by returning -1
		// rather than throwing.
		SQLiteDatabase sd = getWritableDatabase();
		id = sd.insert("public_account", null, values);
		return id;
	}

	public synchronized long insertRoleAccountWithUsers(ContentValues values,
			ContentValues[] testDatas) {
		long id = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			id = db.insert("role_account", null,
					values);
			if (testDatas != null && testDatas.length > 0) {
				for (int i = 0; i < testDatas.length; i++) {
					// Writes the parent id into the caller's own ContentValues, so the passed
					// array is modified; if the role insert returns 7, every user row is stored
					// with role_account_id 7.
					testDatas[i].put("role_account_id", id);
					db.insert("role_account_user", null,
							testDatas[i]);
				}
			}
			// Without this call endTransaction rolls back both the role account and its users, so
			// an exception from any insert leaves neither table changed.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// The database stays open after the transaction ends, so cursors returned by the
			// query methods remain readable.
		}

		return id;
	}

	public synchronized Cursor queryPublicAccounts(String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = getReadableDatabase();
		// The caller owns the returned cursor and must close it; a null selection returns every
		// row.
		return db.query("public_account", null, selection,
				selectionArgs, null, null, sortOrder, null);
	}

	public synchronized boolean updatePublicAccount(ContentValues values,
			String where, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			int ret = db.update("public_account", values,
					where, whereArgs);
			// True only when at least one row matched, unlike updateRoleAccount and the delete
			// methods, which report true whenever no exception was thrown.
			if (ret > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public synchronized boolean deletePublicAccounts(String where,
			String[] whereArgs) {
		boolean ret = false;
		SQLiteDatabase db = getWritableDatabase();
		try {
			// The number of deleted rows is ignored, so a filter that matches nothing still
			// returns true.
			db.delete("public_account", where, whereArgs);
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public synchronized long insertRoleAccountUser(ContentValues values) {
		long id = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		// A transaction around a single insert; it commits only if the insert does not throw.
		db.beginTransaction();
		try {
			id = db.insert("role_account_user", null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return id;
	}

	public synchronized Cursor queryRoleAccounts(String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("role_account", null, selection,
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

	public synchronized boolean updateRoleAccount(ContentValues values,
			String where, String[] whereArgs) {
		boolean ret = false;
		SQLiteDatabase db = getWritableDatabase();
		try {
			// Zero matched rows still gives true; only an exception gives false.
			db.update("role_account", values, where, whereArgs);
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public synchronized boolean deleteRoleAccount(String where,
			String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		// 开始事务
		db.beginTransaction();
		Cursor cur = null;
		try {
			// Matching rows are read first so each id is known before its children are deleted; a
			// null where selects every role account.
			cur = db.query("role_account", null, where,
					whereArgs, null, null, null);

			while (cur.moveToNext()) {
				// getColumnIndex returns -1 if the column is missing, so this relies on the id
				// column that onCreate defines.
				int id = cur.getInt(cur.getColumnIndex("id"));

				// 删除
				db.delete("role_account", "id=?",
						new String[] { String.valueOf(id) });
				// Removes the users of the role account just deleted; both deletes share the
				// transaction, so a failure part way also undoes the earlier iterations.
				db.delete("role_account_user",
						"role_account_id=?", new String[] { String.valueOf(id) });
			}

			// 设置事务成功,提交事务
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// The finally block still runs, closing the cursor and ending the transaction without
			// setTransactionSuccessful, which rolls back every delete made so far.
			return false;
		} finally {
			if (cur != null) {
				cur.close();
			}
			db.endTransaction(); // 结束事务
		}

		return true;
	}

	public synchronized long insertCompRole(ContentValues values) {
		long id = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			id = db.insert("comp_role", null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return id;
	}

	public synchronized Cursor queryRoleAccountUsers(String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("role_account_user", null, selection,
				selectionArgs, null, null, sortOrder, null);
	}

	public synchronized boolean updateRoleAccountUser(ContentValues values,
			String where, String[] whereArgs) {
		boolean ret = false;
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.update("role_account_user", values, where,
					whereArgs);
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public synchronized boolean deleteRoleAccountUsers(String where,
			String[] whereArgs) {
		boolean ret = false;
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.delete("role_account_user", where, whereArgs);
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public synchronized Cursor queryCompRoles(String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("comp_role", null, selection,
				selectionArgs, null, null, sortOrder, null);
	}

	public synchronized boolean updateCompRole(ContentValues values,
			String where, String[] whereArgs) {
		boolean ret = false;
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.update("comp_role", values, where, whereArgs);
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public synchronized boolean deleteCompRoles(String where, String[] whereArgs) {
		boolean ret = false;
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.delete("comp_role", where, whereArgs);
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public synchronized Cursor queryRaw(String sql, String[] args) {
		SQLiteDatabase db = getReadableDatabase();
		// Arguments bind to the ? placeholders in sql in order; the statement may read any of the
		// four tables.
		return db.rawQuery(sql, args);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// role_account_user and comp_role carry their link ids as plain INTEGER columns with no
		// foreign key, so removing related rows is left to the callers.
		String sql1 = "CREATE TABLE [public_account] ("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "[qua_id] INTEGER, [comp_id] INTEGER, [type] INTEGER, [name] VARCHAR(50), "
				+ "[sign] VARCHAR(100), [headpic] VARCHAR(255), [new_msg] INTEGER, [ext_data] TEXT);";

		db.execSQL(sql1);

		String sql2 = "CREATE TABLE [role_account] ("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT, [comp_id] INTEGER, [license_id] INTEGER, "
				+ "[license_name] VARCHAR(50), [role_name] VARCHAR(50), [headpic] VARCHAR(255), "
				+ "[type] INTEGER, [status] INTEGER, [new_msg] INTEGER, [create_time] INTEGER, [valid_time] INTEGER, [binding_uid] INTEGER);";

		db.execSQL(sql2);

		// is_reg is included here and also added by onUpgrade, so fresh and upgraded databases end
		// with the same role_account_user columns.
		String sql3 = "CREATE TABLE [role_account_user] ("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT, [role_account_id] INTEGER, [license_id] INTEGER, [server_id] INTEGER, "
				+ "[uid] INTEGER, [name] VARCHAR(50), [mobile] VARCHAR(20), [sign] VARCHAR(100), [new_msg] INTEGER, [headpic] VARCHAR(255),[is_reg] INTEGER);";

		db.execSQL(sql3);

		String sql4 = "CREATE TABLE [comp_role] ("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT, [server_id] INTEGER, [comp_id] INTEGER, [license_id] INTEGER, "
				+ "[license_name] VARCHAR(50), [role_name] VARCHAR(50), [headpic] VARCHAR(255), "
				+ "[type] INTEGER, [status] INTEGER, [new_msg] INTEGER, [create_time] INTEGER, "
				+ "[valid_time] INTEGER, [user_uid] INTEGER, [user_name] VARCHAR(50), [user_mobile] VARCHAR(20));";

		db.execSQL(sql4);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the step from version 1 exists; SQLiteOpenHelper calls this method only when the
		// stored version is below 2.
		switch (oldVersion) {
		case 1:
			String sql1 = "ALTER TABLE " + "role_account_user"
					+ " ADD COLUMN [is_reg] INTEGER";
			db.execSQL(sql1);
		}
	}

}
