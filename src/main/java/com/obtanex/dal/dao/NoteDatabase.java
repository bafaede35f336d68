/*
 * Keeps two per-user SQLite tables in a database file named after the current push id: recharge
 * notes stored from CacheRecord objects and consume notes stored from ChatRecord objects.
 * getInstance hands out one shared helper and replaces it when that id changes. Each table has a
 * pair of private mappers that turn a record into ContentValues and a cursor row back into a
 * record. The batch insert, paged query, page-finished check, update and clear methods all go
 * through these mappers. Most public methods are synchronized and close the database when they
 * finish, so each call opens it again.
 */
package com.obtanex.dal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtanex.common.AppContext;
import com.obtanex.dal.model.CacheRecord;
import com.obtanex.dal.model.ChatRecord;
import com.obtanex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class NoteDatabase extends SQLiteOpenHelper {
	private final String TAG = NoteDatabase.class.getSimpleName();
	private static NoteDatabase instance = null;
	/**
	 * Push id the current instance was built for; a different id on a later getInstance call makes
	 * a new helper and so a different database file.
	 */
	private static int userId = 0;

	private NoteDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public synchronized static NoteDatabase getInstance(Context context) {
		// A new helper is built when none exists or the push id has changed: for example, id 7 and
		// then id 9 moves from RechargeAndConsumeNote_7.db to RechargeAndConsumeNote_9.db. Version
		// 3 is what drives onUpgrade for files created at version 1 or 2.
		if (instance == null
				|| AppContext.getInstance().getPushId() != userId) {
			userId = AppContext.getInstance().getPushId();
			instance = new NoteDatabase(context,
					"RechargeAndConsumeNote_" + userId + ".db", null, 3);
		}
		return instance;
	}

	public final String rechargeTable = "recharge_note";
	public final String rechargeIdColumn = "_id";
	public final String rechargeTypeColumn = "type";
	public final String rechargeTitleColumn = "title";
	public final String rechargeTimeColumn = "time";
	public final String rechargeContentColumn = "content";
	public final String rechargeMoneyColumn = "money";
	public final String rechargeStateColumn = "state";

	private ContentValues buildRechargeValues(
			CacheRecord rechargeRecord) {
		ContentValues values = new ContentValues();
		// An id of 0 marks a record not yet stored, so _id is left out and AUTOINCREMENT assigns
		// it on insert.
		if (rechargeRecord.cacheId != 0) {
			values.put(rechargeIdColumn, rechargeRecord.cacheId);
		}
		values.put(rechargeTypeColumn, rechargeRecord.cacheType);
		values.put(rechargeTitleColumn, rechargeRecord.cacheKey);
		values.put(rechargeTimeColumn, rechargeRecord.cacheTime);
		values.put(rechargeContentColumn, rechargeRecord.cacheValue);
		values.put(rechargeMoneyColumn, rechargeRecord.cacheExt);
		values.put(rechargeStateColumn, rechargeRecord.cacheState);
		return values;
	}

	private CacheRecord readRecharge(Cursor cursor) {
		CacheRecord cacheRecord = new CacheRecord();
		// getColumnIndex returns -1 for a column absent from the cursor, so the cursor must carry
		// every column; both callers query with null columns, which selects all of them.
		cacheRecord.cacheId = cursor.getInt(cursor
				.getColumnIndex(rechargeIdColumn));
		cacheRecord.cacheType = cursor.getInt(cursor
				.getColumnIndex(rechargeTypeColumn));
		cacheRecord.cacheKey = cursor.getString(cursor
				.getColumnIndex(rechargeTitleColumn));
		cacheRecord.cacheTime = cursor.getLong(cursor
				.getColumnIndex(rechargeTimeColumn));
		cacheRecord.cacheValue = cursor.getString(cursor
				.getColumnIndex(rechargeContentColumn));
		cacheRecord.cacheExt = cursor.getString(cursor
				.getColumnIndex(rechargeMoneyColumn));
		cacheRecord.cacheState = cursor.getInt(cursor
				.getColumnIndex(rechargeStateColumn));
		return cacheRecord;
	}

	private void createRechargeTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer("CREATE TABLE ");
		// time is declared UNIQUE, so a timestamp identifies one recharge note, and
		// insertRecharges looks rows up by it.
		sql.append(rechargeTable).append(" (")
				.append(rechargeIdColumn + " Integer PRIMARY KEY AUTOINCREMENT,")
				.append(rechargeTypeColumn + " VARCHAR(1) NOT NULL,")
				.append(rechargeTitleColumn + " VARCHAR(20) NOT NULL,")
				.append(rechargeTimeColumn + " Integer NOT NULL UNIQUE,")
				.append(rechargeContentColumn + " VARCHAR(20) NOT NULL,")
				.append(rechargeMoneyColumn + " VARCHAR(10),")
				.append(rechargeStateColumn + " Integer NOT NULL")
				.append(")");
		Logger.info("sql", sql.toString());
		db.execSQL(sql.toString());
	}

	/**
	 * Inserts a batch of CacheRecords in one transaction and returns the new row ids as Longs. A
	 * record whose time already exists is not inserted again. Its row is overwritten only when the
	 * stored state is 0 and the incoming state is 1, so this method never moves a state from 1
	 * back to 0. Any exception rolls back the whole batch and returns an empty list.
	 */
	public synchronized List insertRecharges(List dataSet) {
		List list = new ArrayList();
		if (dataSet != null && dataSet.size() != 0) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.beginTransaction();
				for (int i = 0; i < dataSet.size(); i++) {
					CacheRecord rechargeRecord = (CacheRecord) dataSet.get(i);
					Cursor c = db.query(rechargeTable,
							new String[] { rechargeStateColumn },
							rechargeTimeColumn + "=?",
							new String[] { rechargeRecord.cacheTime + "" },
							null, null, null);
					ContentValues values = buildRechargeValues(rechargeRecord);
					if (c.moveToNext()) {
						if (c.getInt(c.getColumnIndex(rechargeStateColumn)) == 0
								&& rechargeRecord.cacheState == 1) {
							int result = db.update(rechargeTable, values,
									rechargeTimeColumn + "=?",
									new String[] { rechargeRecord.cacheTime + "" });
							Logger.info("update", result + "");
						}
					} else {
						// insert returns -1 on a constraint failure instead of throwing, so that
						// record is skipped and the rest of the batch still commits.
						long id = db.insert(rechargeTable,
								rechargeIdColumn, values);
						if (id != -1L) {
							list.add(Long.valueOf(id));
						}
					}
					c.close();
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				// The transaction will be rolled back, so ids gathered before the failure no
				// longer name real rows.
				list.clear();
				Logger.error(TAG, "插入充值记录失败");
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		return list;
	}

	/**
	 * Checks whether a page of recharge notes, newest time first, is already settled at state 1.
	 * An empty page gives false. A short page needs every row at state 1. A full page checks all
	 * rows but its last, so a full page of 10 whose tenth row has state 0 still gives true. Any
	 * exception gives false.
	 */
	public synchronized boolean isRechargePageFinished(
			int page, int amount) {
		Cursor c = null;
		SQLiteDatabase db = getReadableDatabase();
		try {
			List list = new ArrayList();
			// The limit string is offset,count with pages counted from 1: page 3 with amount 10
			// gives "20,10", which covers rows 21 to 30.
			c = db.query(rechargeTable, null/* columns */,null/* selection */, null/* selectionArgs */,null/* groupBy */, null/* having */,rechargeTimeColumn + " DESC", (page - 1) * amount + "," + amount);
			if (c != null) {
				while (c.moveToNext()) {
					list.add(readRecharge(c));
				}
			}
			if (list.size() == 0) {
				return false;
			} else if (list.size() < amount) {
				for (int i = 0; i < list.size(); i++) {
					CacheRecord rechargeRecord = (CacheRecord) list.get(i);
					if (rechargeRecord.cacheState == 0) {
						return false;
					}
				}
				return true;
			} else {
				for (int i = 0; i < list.size() - 1; i++) {
					CacheRecord rechargeRecord = (CacheRecord) list.get(i);
					if (rechargeRecord.cacheState == 0) {
						return false;
					}
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
	}

	/**
	 * Returns one page of recharge notes, newest time first, paged the same way as
	 * isRechargePageFinished. On a failure the error is logged and the rows read so far are
	 * returned, which may be none.
	 */
	public synchronized List queryRecharges(int page, int amount) {
		List list = new ArrayList();
		Cursor c = null;
		SQLiteDatabase db = getWritableDatabase();
		try {
			c = db.query(rechargeTable, null,/* columns */null, null, null, null,
					rechargeTimeColumn + " DESC", (page - 1) * amount
							+ "," + amount);
			if (c != null) {
				while (c.moveToNext()) {
					list.add(readRecharge(c));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "查询充值记录失败");
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * Deletes every recharge row and returns the number removed, or 0 if the delete throws.
	 */
	public synchronized int clearRecharge() {
		int result = 0;
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			result = db.delete(rechargeTable, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "清空充值记录失败");
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	public final String consumeTable = "consume_note";
	public final String consumeIdColumn = "_id";
	public final String consumeTypeColumn = "type";
	public final String consumeTitleColumn = "title";
	public final String consumeCountColumn = "count";
	public final String consumeTimeColumn = "time";
	public final String consumeContentColumn = "content";
	public final String consumeLastTimeColumn = "lasttime";
	public final String consumeRelationIdColumn = "relationid";
	public final String consumeStateColumn = "state";

	/**
	 * The ChatRecord fields land in columns whose names differ from them: sendState in count,
	 * recordUrl in content, recordPath in lasttime, readState in relationid and recordFlag in
	 * state.
	 */
	private ContentValues buildConsumeValues(ChatRecord consumeRecord) {
		ContentValues values = new ContentValues();
		if (consumeRecord.recordId != 0) {
			values.put(consumeIdColumn, consumeRecord.recordId);
		}
		values.put(consumeTypeColumn, consumeRecord.recordType);
		values.put(consumeTitleColumn, consumeRecord.recordText);
		values.put(consumeCountColumn, consumeRecord.sendState);
		values.put(consumeTimeColumn, consumeRecord.recordTime);
		values.put(consumeContentColumn, consumeRecord.recordUrl);
		values.put(consumeLastTimeColumn, consumeRecord.recordPath);
		values.put(consumeRelationIdColumn, consumeRecord.readState);
		values.put(consumeStateColumn, consumeRecord.recordFlag);
		return values;
	}

	private ChatRecord readConsume(Cursor cursor) {
		ChatRecord chatRecord = new ChatRecord();
		chatRecord.recordId = cursor.getInt(cursor
				.getColumnIndex(consumeIdColumn));
		chatRecord.recordType = cursor.getInt(cursor
				.getColumnIndex(consumeTypeColumn));
		chatRecord.recordText = cursor.getString(cursor
				.getColumnIndex(consumeTitleColumn));
		chatRecord.sendState = cursor.getInt(cursor
				.getColumnIndex(consumeCountColumn));
		chatRecord.recordTime = cursor.getLong(cursor
				.getColumnIndex(consumeTimeColumn));
		chatRecord.recordUrl = cursor.getString(cursor
				.getColumnIndex(consumeContentColumn));
		chatRecord.recordPath = cursor.getString(cursor
				.getColumnIndex(consumeLastTimeColumn));
		chatRecord.readState = cursor.getInt(cursor
				.getColumnIndex(consumeRelationIdColumn));
		chatRecord.recordFlag = cursor.getInt(cursor
				.getColumnIndex(consumeStateColumn));
		return chatRecord;
	}

	private void createConsumeTable(SQLiteDatabase db) {
		StringBuffer buffer = new StringBuffer("CREATE TABLE ");
		// Both time and relationid are UNIQUE, so inserting a record that repeats either one
		// fails.
		buffer.append(consumeTable)
				.append(" (")
				.append(consumeIdColumn + " Integer PRIMARY KEY AUTOINCREMENT,")
				.append(consumeTypeColumn + " VARCHAR(1) NOT NULL,")
				.append(consumeTitleColumn + " VARCHAR(50) NOT NULL,")
				.append(consumeCountColumn + " Integer,")
				.append(consumeTimeColumn + " Integer NOT NULL UNIQUE,")
				.append(consumeContentColumn + " VARCHAR(20) NOT NULL,")
				.append(consumeLastTimeColumn + " VARCHAR(20),")
				.append(consumeRelationIdColumn + " Integer NOT NULL UNIQUE,")
				.append(consumeStateColumn + " Integer").append(")");
		Logger.info("sql", buffer.toString());
		db.execSQL(buffer.toString());
	}

	/**
	 * Follows the same batch rules as insertRecharges, but an existing row is matched by
	 * relationid, which holds the record's readState, instead of by time. A stored state of 0
	 * together with an incoming recordFlag of 1 decides whether the row is overwritten.
	 */
	public synchronized List insertConsumes(List dataSet) {
		List list = new ArrayList();
		if (dataSet != null && dataSet.size() != 0) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.beginTransaction();
				for (int i = 0; i < dataSet.size(); i++) {
					ChatRecord consumeRecord = (ChatRecord) dataSet.get(i);
					Cursor c = db
							.query(consumeTable,
									null,/* columns */
									consumeRelationIdColumn + "=?",
									new String[] { consumeRecord.readState + "" },
									null, null, null);
					ContentValues values = buildConsumeValues(consumeRecord);
					if (c.moveToNext()) {
						if (c.getInt(c.getColumnIndex(consumeStateColumn)) == 0
								&& consumeRecord.recordFlag == 1) {
							int result = db.update(consumeTable, values,
									consumeRelationIdColumn + "=?",
									new String[] { consumeRecord.readState + "" });
							Logger.info("update", result + "");
						}
					} else {
						long id = db.insert(consumeTable,
								consumeIdColumn,/* nullColumnHack */values);
						if (id != -1L) {
							list.add(Long.valueOf(id));
						}
					}
					c.close();
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				list.clear();
				Logger.error(TAG, "插入消费记录失败");
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		return list;
	}

	public synchronized boolean isConsumePageFinished(
			int page, int amount) {
		Cursor c = null;
		SQLiteDatabase db = getReadableDatabase();
		try {
			List list = new ArrayList();
			// Pages here are ordered by relationid descending, while queryConsumes orders by time,
			// so the same page number can select different rows in the two methods.
			c = db.query(consumeTable, null /* columns */,null/* selection */, null/* selectionArgs */,null/* groupBy */, null/* having */,consumeRelationIdColumn + " DESC", (page - 1) * amount + ","+ amount);
			if (c != null) {
				while (c.moveToNext()) {
					list.add(readConsume(c));
				}
			}
			if (list.size() == 0) {
				return false;
			} else if (list.size() < amount) {
				for (int i = 0; i < list.size(); i++) {
					ChatRecord chatRecord = (ChatRecord) list.get(i);
					if (chatRecord.recordFlag == 0) {
						return false;
					}
				}
				return true;
			} else {
				for (int i = 0; i < list.size() - 1; i++) {
					ChatRecord chatRecord = (ChatRecord) list.get(i);
					if (chatRecord.recordFlag == 0) {
						return false;
					}
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
	}

	/**
	 * Returns one page of consume notes, newest time first, using offset,count paging. On a
	 * failure the error is logged and the rows read so far are returned.
	 */
	public synchronized List queryConsumes(int page, int amount) {
		List list = new ArrayList();
		Cursor c = null;
		SQLiteDatabase db = getReadableDatabase();
		try {
			c = db.query(consumeTable, null,/* columns */null, null, null, null,
					consumeTimeColumn + " DESC", (page - 1) * amount
							+ "," + amount);
			if (c != null) {
				while (c.moveToNext()) {
					list.add(readConsume(c));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "查询消费记录失败");
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * 根据RelationId查询消费记录
	 */
	public synchronized ChatRecord getConsumeByRelationId(int relationId) {
		// The query runs before the try, so an exception from it reaches the caller. relationid is
		// UNIQUE, so at most one row matches. Null comes back when no row matches or reading the
		// row fails.
		Cursor c = getReadableDatabase().query(consumeTable, null,/* columns */consumeRelationIdColumn + "=?",
						new String[] { relationId + "" }/* selectionArgs */, null,/* groupBy */
						null,/* having */null);
		try {
			if (c.moveToNext()) {
				return readConsume(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}

	/**
	 * 更新消费记录
	 */
	public synchronized int updateConsume(ChatRecord consumeRecord) {
		int result = 0;
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = buildConsumeValues(consumeRecord);
			// Matches on _id, so recordId must be the stored row id. Returns the number of rows
			// changed, or 0 when none matched or the update threw.
			result = db.update(consumeTable, values, consumeIdColumn + "=?",
					new String[] { consumeRecord.recordId + "" });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return result;
	}

	/**
	 * 根据_id更新充值记录
	 */
	public synchronized int updateRecharge(CacheRecord rechargeRecord) {
		int result = 0;
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = buildRechargeValues(rechargeRecord);
			// Matches on _id taken from cacheId. Returns the number of rows changed, or 0 on no
			// match or an exception.
			result = db.update(rechargeTable, values, rechargeIdColumn + "=?",
					new String[] { rechargeRecord.cacheId + "" });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return result;
	}

	public synchronized int clearConsume() {
		int result = 0;
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			result = db.delete(consumeTable, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "清空消费记录失败");
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createRechargeTable(db);
		createConsumeTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each case breaks instead of falling through, so case 1 also repeats the later consume
		// step itself.
		switch (oldVersion) {
		case 1:
			// Version 1 recharge tables lack the state column; existing rows get NULL there after
			// the ALTER.
			db.execSQL("ALTER TABLE recharge_note ADD COLUMN state integer");
			// The consume table is dropped and rebuilt, so its existing rows are discarded rather
			// than migrated.
			db.execSQL("DROP TABLE consume_note");
			createConsumeTable(db);
			break;
		case 2:
			db.execSQL("DROP TABLE consume_note");
			createConsumeTable(db);
			break;
		default:
			break;
		}
	}
}
