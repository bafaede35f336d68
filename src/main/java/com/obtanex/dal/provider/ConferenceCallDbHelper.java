/*
 * Keeps a per-user SQLite database for conference calls and their participants, call history with
 * its users, and meetings with their users, messages, abstracts, flags and groups. The file name
 * embeds the push id read from AppContext at construction, so each push id gets its own database.
 * Most methods fetch the helper's cached database handle and run one statement on a fixed table.
 * The calls that touch several tables (adding a call with its users, writing or updating history
 * with its users, ending a call, deleting history) wrap their statements in a transaction so they
 * commit or roll back together. Returned cursors are owned and closed by the caller.
 */
package com.obtanex.dal.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtanex.common.AppContext;

import java.util.List;

public class ConferenceCallDbHelper extends SQLiteOpenHelper {

	/**
	 * Push id captured at construction; it names the file this helper opened even if AppContext
	 * later reports another id.
	 */
	int userId = 0;

	public ConferenceCallDbHelper(Context context) {
		super(context, "conferencecall_"
				+ AppContext.getInstance().getPushId() + ".db", null, 17);
		userId = AppContext.getInstance().getPushId();
	}

	public int getUserId() {
		return userId;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// createtime defaults to the insert time in Unix seconds; endConferenceCall sets status to
		// 2 to mark a call ended.
		db.execSQL("CREATE TABLE if not exists [conferencecall] ("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "[meetid] VARCHAR(20)," + "[idncode] VARCHAR(20), "
				+ "[emcee_name] VARCHAR(20), " + "[emcee_phone] VARCHAR(20), "
				+ "[status] INTEGER, "
				+ "[createtime] INTEGER DEFAULT (strftime('%s', 'now')))");

		// Rows link to conferencecall through conferencecall_id and have no key of their own, so
		// updates by that id reach every participant of the call.
		db.execSQL("CREATE TABLE if not exists [conferencecalluser] ("
				+ "[conferencecall_id] INTEGER, [name] VARCHAR(20), "
				+ "[phone] VARCHAR(20), [headpic] VARCHAR(255), "
				+ "[talk_state] INTEGER, " + "[status] INTEGER" + ");");

		db.execSQL("CREATE TABLE [conferencecall_history] ("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[meet_id] VARCHAR(50), " + "[actor_num] INTEGER, "
				+ "[long_time] INTEGER, " + "[names] TEXT, "
				+ "[phones_md5] VARCHAR(50), "
				+ "[start_time] INTEGER" + ");");

		// History users join their history row through meet_id, which updateHistory and
		// deleteMeetRecords use to replace or remove them together.
		db.execSQL("CREATE TABLE [conferencecall_history_users] ("
				+ "[id] INTEGER, " + "[meet_id] VARCHAR(50), "
				+ "[name] VARCHAR(20), " + "[phone] VARCHAR(20), "
				+ "[headpic] VARCHAR(255), " + "[uid] INTEGER, "
				+ "[isreg] INTEGER, " + "[long_time] INTEGER" + ");");

		// The meeting tables come from the same helper onUpgrade runs for databases older than
		// version 5, so both paths share one definition.
		createMeetingTables(db);
	}

	/**
	 * Creates meeting, meeting_user and meeting_message, then the abstract, flag and group tables.
	 * meeting and meeting_message use a plain CREATE TABLE, so this must only run on a database
	 * that lacks them; otherwise SQLite raises an error.
	 */
	private void createMeetingTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE [meeting] ("
				+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[server_id] INTEGER, " + "[title] VARCHAR2(100), "
				+ "[content] TEXT, " + "[meeting_time] INTEGER, "
				+ "[meeting_end_time] INTEGER , "
				+ "[meeting_temp_end_time] INTEGER DEFAULT (0), "
				+ "[create_time] INTEGER, " + "[create_uid] INTEGER, "
				+ "[create_uname] VARCHAR2(50), "
				+ "[create_phone] VARCHAR2(50), " + "[main_topic_id] INTEGER, "
				+ "[new_msg_num] INTEGER, "
				+ "[remind_alarm_id] INTEGER, "
				+ "[dial_number] VARCHAR2(50), "
				+ "[record_url] TEXT, " + "[record_local_path] TEXT, "
				+ "[in_box] INTEGER DEFAULT (0), "
				+ "[meeting_type] INTEGER DEFAULT (0), "
				+ "[meeting_names_str] VARCHAR2(50), "
				+ "[multi_call_mute] INTEGER, "
				+ "[multi_call_join] INTEGER, "
				+ "[multi_call_state] INTEGER, "
				+ "[multi_call_roomid] VARCHAR2(100)" + ");");

		db.execSQL("CREATE TABLE if not exists [meeting_user] ("
				+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[meeting_serverid] INTEGER, " + "[uid] INTEGER, "
				+ "[name] VARCHAR(20), " + "[phone] VARCHAR(20), "
				+ "[headpic] VARCHAR(255), "
				+ "[dial_code] VARCHAR(20), "
				+ "[place_state] INTEGER, "
				+ "[talk_state] INTEGER, "
				+ "[status] INTEGER" + ");");

		db.execSQL("CREATE TABLE [meeting_message] ("
				+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[meeting_serverid] INTEGER, " + "[topic_id] INTEGER, "
				+ "[server_id] INTEGER, " + "[title] VARCHAR(255), "
				+ "[content] TEXT, " + "[record_type] INTEGER, "
				+ "[sound_len] INTEGER, " + "[local_file_path] VARCHAR(255), "
				+ "[server_file_url] VARCHAR(255), " + "[state] INTEGER, "
				+ "[create_uid] INTEGER, " + "[create_uname] VARCHAR(50), "
				+ "[create_headpic] VARCHAR(255), " + "[create_time] INTEGER, "
				+ "[is_read] INTEGER, " + "[type] INTEGER, " + "[ext_info] TEXT"
				+ ");");


		createAbstractTables(db);
		createFlagTables(db);
		createGroupTables(db);
	}

	/**
	 * Groups and their members are linked by group_server_id rather than by the local
	 * autoincrement id.
	 */
	private void createGroupTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE [meeting_group] ("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "[group_name] VARCHAR2(255)," + "[group_pic] VARCHAR2(255),"
				+ "[group_server_id] INTEGER," + "[state] INTEGER,"
				+ "[mobiles_str] VARCHAR2(32)," + "[create_time] INTEGER,"
				+ "[uids_str] VARCHAR2(32)" + ");");

		db.execSQL("CREATE TABLE [meeting_group_user] ("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "[group_server_id] INTEGER," + "[uid] INTEGER,"
				+ "[uname] VARCHAR2(50)," + "[mobile] VARCHAR2(50),"
				+ "[pic] VARCHAR2(255)," + "[is_reg] INTEGER" + ");");
	}

	private void createFlagTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE [meeting_flag] ("
				+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[key] VARCHAR(50), " + "[value1] INTEGER, "
				+ "[value2] VARCHAR(50)" + ");");
	}

	private void createAbstractTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE [meeting_abstract] ("
				+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[meeting_serverid] INTEGER, " + "[res_serverid] INTEGER, "
				+ "[res_content] TEXT, " + "[res_type] INTEGER, "
				+ "[res_ctime] INTEGER, " + "[res_cuid] INTEGER, "
				+ "[res_cname] VARCHAR(50), " + "[res_cpic] VARCHAR(200), "
				+ "[res_cphone] VARCHAR(50), " + "[add_uid] INTEGER, "
				+ "[add_time] INTEGER" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The cases fall through without break, so an older database applies every later step in
		// order. Only case 4 breaks: createMeetingTables already builds the current meeting schema,
		// so the later steps would add its columns twice. From version 13, for example, it adds
		// meeting_type, meeting_names_str, the flag table, the group tables and
		// meeting_temp_end_time. A new version needs a case at the end, a higher number in the
		// constructor and the same change in onCreate.
		switch (oldVersion) {
		case 1:
			db.execSQL("ALTER TABLE conferencecall_history "
					+ "ADD COLUMN phones_md5 " + "VARCHAR(50)");
		case 2:
			db.execSQL("ALTER TABLE conferencecall_history_users "
					+ "ADD COLUMN uid " + "INTEGER");
			db.execSQL("ALTER TABLE conferencecall_history_users "
					+ "ADD COLUMN isreg " + "INTEGER");
		case 3:
			db.execSQL("ALTER TABLE conferencecalluser "
					+ "ADD COLUMN talk_state " + "INTEGER");
		case 4:
			createMeetingTables(db);
			break;
		case 5:
			db.execSQL("ALTER TABLE meeting_user "
					+ "ADD COLUMN dial_code VARCHAR(20)");
		case 6:
			db.execSQL("ALTER TABLE meeting " + "ADD COLUMN meeting_end_time "
					+ "INTEGER");
		case 7:
			db.execSQL("ALTER TABLE meeting " + "ADD COLUMN [dial_number] "
					+ "VARCHAR2(50)");
			db.execSQL("ALTER TABLE meeting_message " + "ADD COLUMN [type] "
					+ "INTEGER");
		case 8:
			db.execSQL("ALTER TABLE meeting " + "ADD COLUMN [record_url] "
					+ "TEXT");
			db.execSQL("ALTER TABLE meeting " + "ADD COLUMN [record_local_path] "
					+ "TEXT");
		case 9:
			db.execSQL("ALTER TABLE meeting "
					+ "ADD COLUMN [in_box] INTEGER "
					+ "DEFAULT (0)");
		case 10:
			createAbstractTables(db);
		case 11:
			db.execSQL("ALTER TABLE meeting " + "ADD COLUMN [create_phone] "
					+ "VARCHAR2(50)");
		case 12:
			// The null where clause updates every meeting row, so all existing meetings get
			// remind_alarm_id 0.
			ContentValues cv = new ContentValues();
			cv.put("remind_alarm_id", 0);
			db.update("meeting", cv, null, null);
		case 13:
			db.execSQL("ALTER TABLE meeting "
					+ "ADD COLUMN [meeting_type] INTEGER "
					+ "DEFAULT (0)");
		case 14:
			// SQLite does not enforce declared lengths, so VARCHAR2(100) here and VARCHAR2(50) in
			// createMeetingTables store the same values.
			db.execSQL("ALTER TABLE meeting " + "ADD COLUMN [meeting_names_str] "
					+ "VARCHAR2(100)");
			createFlagTables(db);
		case 15:
			createGroupTables(db);
		case 16:
			db.execSQL("ALTER TABLE meeting "
					+ "ADD COLUMN [meeting_temp_end_time] INTEGER DEFAULT (0)");
		}
	}

	/**
	 * Adds users to an existing call in one transaction, writing conferencecall_id into each
	 * caller-owned ContentValues. Returns conferenceCallId unchanged, not a row id; a null list
	 * commits an empty transaction. Any element that is not ContentValues throws
	 * ClassCastException, and the transaction then rolls back.
	 */
	public long insertCallUsers(int conferenceCallId, List users) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			if (users != null) {
				for (ContentValues value : (List<ContentValues>) users) {
					value.put("conferencecall_id", conferenceCallId);
					// insert returns -1 instead of throwing when a row fails, so one bad row does
					// not undo the others.
					db.insert("conferencecalluser", null, value);
				}
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return conferenceCallId;
	}

	synchronized public long insertMeeting(ContentValues value) {
		SQLiteDatabase db = this.getWritableDatabase();
		long ret = db.insert("meeting", null, value);

		return ret;
	}

	/**
	 * The new call's row id is stamped into each user before that user is inserted. For example, a
	 * call stored as id 7 gives every user conferencecall_id 7, and 7 is returned.
	 */
	synchronized public long insertConferenceCall(ContentValues value,
			List users) {
		long id = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			id = db.insert("conferencecall", null, value);
			if ((users != null)) {
				for (ContentValues value2 : (List<ContentValues>) users) {
					value2.put("conferencecall_id", id);
					db.insert("conferencecalluser", null, value2);
				}
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return id;
	}

	/**
	 * Unlike insertConferenceCall, users are inserted exactly as given, so each must already carry
	 * the meet_id that ties it to the history row. Returns the history row id.
	 */
	public long insertHistory(ContentValues value, ContentValues[] users) {
		long id = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			id = db.insert("conferencecall_history", null, value);
			if (users != null) {
				for (int i = 0; i < users.length; i++) {
					db.insert("conferencecall_history_users", null, users[i]);
				}
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return id;
	}

	public Cursor queryConferenceCall(String where, String[] whereArgs,
			String orderBy) {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query("conferencecall", null, where, whereArgs, null, null,
				orderBy);
	}

	public Cursor queryMeeting(String[] columns, String where,
			String[] whereArgs, String orderBy) {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query("meeting", columns, where, whereArgs, null, null,
				orderBy);
	}

	/**
	 * Returns false only when update throws, and the change is then rolled back; matching zero
	 * rows still returns true.
	 */
	public boolean updateCallUser(ContentValues values, String where,
			String[] whereArgs) {
		boolean ret = true;
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			db.update("conferencecalluser", values, where, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = false;
		} finally {
			db.endTransaction();
		}
		return ret;
	}

	/**
	 * Ends one call in a single transaction. It reads the id of the first row the where clause
	 * matches, sets that call's status to 2, and resets status and talk_state to 0 on all its
	 * users. If nothing matches, id stays 0, nothing changes and true is still returned. An
	 * exception rolls back both updates and returns false.
	 */
	public boolean endConferenceCall(String where, String[] whereArgs) {

		boolean ret = true;
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			Cursor cursor = db.query("conferencecall", null, where, whereArgs,
					null, null, null);
			int id = 0;

			if (cursor.moveToFirst()) {
				id = cursor.getInt(cursor.getColumnIndex(("id")));
			}
			cursor.close();

			// AUTOINCREMENT ids start at 1, so 0 here means no row matched.
			if (id > 0) {
				ContentValues cv = new ContentValues();
				cv.put("status", 2);
				db.update("conferencecall", cv, "id=?",
						new String[] { String.valueOf(id) });

				cv = new ContentValues();
				cv.put("status", 0);
				cv.put("talk_state", 0);
				db.update("conferencecalluser", cv, "conferencecall_id=?",
						new String[] { String.valueOf(id) });

			}

			db.setTransactionSuccessful();

		} catch (Exception ex) {
			ex.printStackTrace();
			ret = false;
		} finally {
			db.endTransaction();
		}

		return ret;
	}

	synchronized public int updateMeeting(ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.update("meeting", values, where, whereArgs);
	}

	/**
	 * Uses the meet_id inside value as the key for both tables, so value must hold meet_id as a
	 * String. With users non-null, the meeting's user rows are replaced: all of them are deleted,
	 * then users are inserted, so an empty array leaves none. With null users, they are kept.
	 * Returns the number of history rows updated.
	 */
	public int updateHistory(ContentValues value, ContentValues[] users) {
		int ret = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			ret = db.update("conferencecall_history", value, "meet_id=?",
					new String[] { (String) value.get("meet_id") });
			if (users != null) {
				db.delete("conferencecall_history_users", "meet_id=?",
						new String[] { (String) value.get("meet_id") });
				for (int i = 0; i < users.length; i++) {
					db.insert("conferencecall_history_users", null, users[i]);
				}
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return ret;
	}

	synchronized public long insertMeetingUser(ContentValues values) {
		SQLiteDatabase db = this.getWritableDatabase();
		long ret = db.insert("meeting_user", null, values);

		return ret;
	}

	/**
	 * args bind in order to the ? placeholders in sqlString; the caller closes the returned
	 * cursor.
	 */
	public Cursor queryRaw(String sqlString, String[] args) {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.rawQuery(sqlString, args);
	}

	public Cursor queryCallUser(String where, String[] whereArgs,
			String orderBy) {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query("conferencecalluser", null, where, whereArgs, null,
				null, orderBy);
	}

	public Cursor queryAbstract(String[] columns, String selection,
			String[] selectionArgs, String orderBy) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cc = db.query("meeting_abstract", columns, selection,
				selectionArgs, null, null, orderBy);

		return cc;
	}

	synchronized public int updateMeetingUser(ContentValues values,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		int ret = db.update("meeting_user", values, whereClause, whereArgs);

		return ret;
	}

	synchronized public int deleteMeeting(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete("meeting", whereClause, whereArgs);
	}

	public Cursor queryHistory(String where, String[] whereArgs, String orderBy) {
		SQLiteDatabase db = getWritableDatabase();
		return db.query("conferencecall_history", null, where, whereArgs, null,
				null, orderBy);
	}

	synchronized public int updateAbstract(ContentValues values,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();

		return db.update("meeting_abstract", values, whereClause, whereArgs);
	}

	public Cursor queryHistoryUsers(String where, String[] whereArgs,
			String orderBy) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("conferencecall_history_users", null, where, whereArgs,
				null, null, orderBy);
	}

	synchronized public long insertMeetingMessage(ContentValues values) {
		SQLiteDatabase db = this.getWritableDatabase();
		long ret = db.insert("meeting_message", null, values);

		return ret;
	}

	synchronized public int updateMeetingMessage(ContentValues values,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.update("meeting_message", values, whereClause, whereArgs);
	}

	synchronized public int deleteMeetingFlag(String whereClause,
			String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete("meeting_flag", whereClause, whereArgs);
	}

	synchronized public long insertAbstract(ContentValues values) {
		SQLiteDatabase db = this.getWritableDatabase();
		long ret = db.insert("meeting_abstract", null, values);

		return ret;
	}

	synchronized public int deleteMeetingGroup(String whereClause,
			String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete("meeting_group", whereClause, whereArgs);
	}

	synchronized public long insertMeetingFlag(ContentValues values) {
		SQLiteDatabase db = this.getWritableDatabase();
		long ret = db.insert("meeting_flag", null, values);

		return ret;
	}

	public Cursor queryMeetingUser(String selection, String[] selectionArgs,
			String orderBy) {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query("meeting_user", null, selection, selectionArgs, null,
				null, orderBy);
	}

	synchronized public int deleteMeetingGroupUser(String whereClause,
			String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete("meeting_group_user", whereClause, whereArgs);
	}

	synchronized public long insertMeetingGroupUser(ContentValues values) {
		SQLiteDatabase db = this.getWritableDatabase();

		long ret = db.insert("meeting_group_user", null, values);

		return ret;
	}

	public Cursor queryMeetingMessage(String selection, String[] selectionArgs,
			String orderBy) {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query("meeting_message", null, selection, selectionArgs,
				null, null, orderBy);
	}

	public Cursor queryMeetingFlag(String selection, String[] selectionArgs,
			String orderBy) {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query("meeting_flag", null, selection, selectionArgs, null,
				null, orderBy);
	}

	public Cursor queryMeetingGroup(String selection, String[] selectionArgs,
			String orderBy) {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query("meeting_group", null, selection, selectionArgs, null,
				null, orderBy);
	}

	public Cursor queryMeetingGroupUser(String selection,
			String[] selectionArgs, String orderBy) {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query("meeting_group_user", null, selection, selectionArgs,
				null, null, orderBy);
	}

	/**
	 * Any exception is printed and 0 is returned, which is the same result as when no row has this
	 * id.
	 */
	public int updateAssemblyPic(int id, String assemblyPicPath) {
		int ret = 0;
		try {
			SQLiteDatabase db = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("assembly_pic", assemblyPicPath);
			ret = db.update("conferencecall_history", values, "id = ?",
					new String[] { id + "" });
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * Holds the helper's lock while calling updateMeeting, which takes the same lock; Java
	 * monitors are reentrant, so this does not block itself.
	 */
	synchronized public int updateMeetingNames(int serverId, String meetingNamesStr) {
		ContentValues values = new ContentValues();
		values.put("meeting_names_str", meetingNamesStr);
		return updateMeeting(values, "server_id=?", new String[] { String.valueOf(serverId) });
	}

	/**
	 * Counts the matching conferencecall rows, and the finally closes the cursor even if getCount
	 * throws.
	 */
	public boolean existsConferenceCall(String where, String[] whereArgs) {
		Cursor cursor = queryConferenceCall(where, whereArgs, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Deletes the matching call-history rows and the user rows that share their meet_id; a null
	 * where clause clears both tables.
	 */
	synchronized public int deleteMeetRecords(String where, String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		int ret = 0;
		db.beginTransaction();
		try {
			// Users are deleted first because the subquery reads conferencecall_history; deleting
			// history first would leave it nothing to match and strand those users. The where text
			// is pasted into the subquery, so its ? placeholders take whereArgs in the same order
			// as in the second delete.
			db.delete("conferencecall_history_users", where == null ? null
					: "meet_id in (select meet_id from conferencecall_history where " + where + ")", whereArgs);
			// The returned count covers history rows only, not the user rows removed above.
			ret = db.delete("conferencecall_history", where, whereArgs);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return ret;
	}
}
