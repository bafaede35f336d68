package com.obtanex.quameeting.alarm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 闹钟表 alarms 的内容提供者（authority com.obtanex.quameeting.alarm）：
 * alarm 与 alarm_uid 指整张表，alarm/# 指一行
 */
public class AlarmProvider extends ContentProvider {
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		matcher.addURI("com.obtanex.quameeting.alarm", "alarm", 1);
		matcher.addURI("com.obtanex.quameeting.alarm", "alarm_uid", 1);
		matcher.addURI("com.obtanex.quameeting.alarm", "alarm/#", 2);
	}
	private AlarmDatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new AlarmDatabaseHelper(getContext());
		return true;
	}

	private String where(Uri uri, String selection) {
		switch (matcher.match(uri)) {
		case 1:
			return selection;
		case 2:
			String byId = "_id=" + ContentUris.parseId(uri);
			return selection == null ? byId : byId + " AND (" + selection + ")";
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = helper.getReadableDatabase().query("alarms", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return matcher.match(uri) == 2 ? "vnd.android.cursor.item/alarms" : "vnd.android.cursor.dir/alarms";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		where(uri, null);
		long id = helper.getWritableDatabase().insert("alarms", null, values);
		Uri result = ContentUris.withAppendedId(AlarmColumns.alarmUri, id);
		getContext().getContentResolver().notifyChange(result, null);
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update("alarms", values, where(uri, selection), selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int count = db.delete("alarms", where(uri, selection), selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
