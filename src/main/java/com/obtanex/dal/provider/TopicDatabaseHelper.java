/*
 * Holds per-push-id topic data in four tables: topic, topicusercomm for each topic's participants,
 * and the tid-keyed adtopic and deletetopic. Typed methods cover topic and topicusercomm, while
 * insertIntoTable, queryTable and queryRaw reach any table by name or by SQL. Each method that
 * reads or writes rows is synchronized and runs one statement with no explicit transaction.
 * onUpgrade migrates older files to version 8 through falling-through cases.
 */
package com.obtanex.dal.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtanex.common.AppContext;

public class TopicDatabaseHelper extends SQLiteOpenHelper {
	private int userId;
	public TopicDatabaseHelper(Context context) {
		super(context, "topic_" + AppContext.getInstance().getPushId() + ".db", null, 8);
		userId = AppContext.getInstance().getPushId();
	}

	public int getUserId() {
		return userId;
	}

	public synchronized long insertTopic(ContentValues cv) {
		SQLiteDatabase db = getWritableDatabase();
		long lRet = 0;
		try {
			// SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, so
			// callers must check the returned id; the catch rethrows other errors unchanged.
			lRet = db.insert("topic", null, cv);
		} catch (Throwable t) {
			throw t;
		}
		return lRet;
	}
	
	
	/**
	 * The SQL is built around this name, so it must be an existing table such as adtopic or
	 * deletetopic.
	 */
	public synchronized long insertIntoTable(String table, ContentValues cv) {
		SQLiteDatabase db = getWritableDatabase();
		long lRet = 0;
		try {
			lRet = db.insert(table, null, cv);
		} catch (Throwable t) {
			throw t;
		}
		return lRet;
	}
	
	public synchronized Cursor queryTable(String tableName, String[] projection,
			String selection, String[] selectionArgs, String orderByClause) {
		
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.query(tableName, projection, selection,
					selectionArgs, null, null, orderByClause, null);
		
		return cursor;
	}
	
	public synchronized Cursor queryTopics(String[] projection,
			String selection, String[] selectionArgs, String orderByClause) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("topic", projection, selection,
				selectionArgs, null, null, orderByClause, null);
	}



	public synchronized boolean updateTopic(ContentValues cv,
			String selection, String[] selectionArgs) {
		SQLiteDatabase db = getWritableDatabase();
		try { 
			db.update("topic", cv, selection, selectionArgs);
		} catch (Throwable t) {
			throw t;
		} 
		// Returns true whenever update does not throw, even when no row matched.
		return true;
	}

	public synchronized int deleteTopics(String selection, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		int ret = 0;
		try {
			ret = db.delete("topic", selection, whereArgs);
		} catch (Throwable t) {
			throw t;
		} 
		return ret;
	}

	/**
	 * 话题参与用户、与参与用户的聊天操作
	 */
	public synchronized int deleteTopicUserComms(String selection,
			String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		int ret = 0;
		try {

			// topicusercomm has no primary key, so only the selection identifies rows; for
			// example, "tid=?" removes every participant row of one topic.
			ret = db.delete("topicusercomm", selection, whereArgs);
		} catch (Throwable t) {
			throw t;
		}
		return ret;
	}

	public synchronized long insertTopicUserComm(ContentValues cv) {
		SQLiteDatabase db = getWritableDatabase();
		long lRet = 0;
		try {
			// Nothing stops duplicates, so inserting the same tid and uid twice stores two
			// participant rows.
			lRet = db.insert("topicusercomm", null, cv);
		} catch (Throwable t) {
			throw t;
		}
		return lRet;
	}

	public synchronized Cursor queryTopicUserComms(String[] projection,
			String selection, String[] selectionArgs, String orderByClause) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("topicusercomm", projection, selection,
				selectionArgs, null, null, orderByClause, null);
	}

	public synchronized boolean updateTopicUserComm(ContentValues cv,
			String selection, String[] selectionArgs) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.update("topicusercomm", cv, selection, selectionArgs);
		} catch (Throwable t) {
			throw t;
		} 
		return true;
	}

	/**
	 * After closing, the next data method reopens the file through getReadableDatabase or
	 * getWritableDatabase.
	 */
	public void closeDatabases() {
		if (getReadableDatabase().isOpen()) {
			getReadableDatabase().close();
		}
		if (getWritableDatabase().isOpen()) {
			getWritableDatabase().close();
		}

	}

	public synchronized Cursor queryRaw(String sql, String[] params) {
		SQLiteDatabase db = getReadableDatabase();
		// The SQL runs as written, with params bound to its ? placeholders, so it can join tables
		// such as topic and topicusercomm.
		return db.rawQuery(sql, params);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// posttime and lastupdate default to the insert time in Unix seconds, and istinymail
		// defaults to 0.
		db.execSQL("create table if not exists topic(id integer primary key autoincrement, sid integer, createuid integer, touid integer, picurl varchar(50), createuser varchar(50),joinuser varchar(50), joinuserids varchar(50), title varchar(100), message varchar(1000),recount integer, commtype integer, recordtype integer, second integer, joinusercount integer, isread integer, newrecount integer,posttime integer default (strftime('%s', 'now')),lastupdate integer default (strftime('%s', 'now')), tid integer, pid integer, ltid integer, slid integer, code varchar(10), sendstatus integer, sentids varchar(100), playstatus integer,  type integer, compid integer, ext varchar(50), istinymail integer DEFAULT (0), topic_pic varchar(50))");
		db.execSQL("create table if not exists topicusercomm(tid integer, uid integer, uname varchar(50), commtype integer, headpic varchar(255), mobile varchar(20))");
		db.execSQL("create table if not exists adtopic(tid integer, adgroupid integer)");
		db.execSQL("create table if not exists deletetopic(tid integer, ltid integer)");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// The cases fall through, so every step from oldVersion up to 7 runs, and case 1 has no
		// step of its own. For example, oldVersion 4 runs cases 4, 5, 6 and 7.
		switch(oldVersion) {
		case 1:
			
		case 2:
			db.execSQL("create table if not exists adtopic(tid integer, adgroupid integer)");
			db.execSQL("create table if not exists deletetopic(tid integer, ltid integer)");
		case 3:
			db.execSQL("ALTER TABLE topic ADD COLUMN type integer");
			db.execSQL("ALTER TABLE topic ADD COLUMN compid integer");
			db.execSQL("ALTER TABLE topic ADD COLUMN ext varchar(50)");
		case 4:
			db.execSQL("ALTER TABLE topic ADD COLUMN istinymail integer DEFAULT (0)");
			// Existing rows read the new column's default of 0, and this marks the rows with more
			// than two joined users as 1.
			db.execSQL("update topic set istinymail=1 where joinusercount>2");
		case 5:
			// Replaces any NULL istinymail with 0, so reads see only 0 or 1.
			db.execSQL("update topic set istinymail=0 where istinymail is NULL");
		case 6:
			db.execSQL("ALTER TABLE topic ADD COLUMN topic_pic varchar(50)");
		case 7:
			db.execSQL("ALTER TABLE topicusercomm ADD COLUMN mobile varchar(20)");
			break;
		}
	}
}
