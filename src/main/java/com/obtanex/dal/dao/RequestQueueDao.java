/*
 * Keeps a queue of HTTP requests in a content provider table reached through
 * lingxiprovider.netQueueUri, and a response log reached through netQueueLogUri. Rows move by
 * status. listPendingRange reads rows with status 0 by priority, and resetStatusByRid puts rows
 * with status 1 back to 0. Reads map each row to an httpreqinfo by column position.
 */
package com.obtanex.dal.dao;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obtanex.dal.model.httpreqinfo;
import com.obtanex.dal.provider.lingxiprovider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RequestQueueDao {
	/**
	 * The order here must match the indexes used in cursorToRequest.
	 */
	private String[] columns = { "id", "url", "method", "data", "pathfile",
			"type", "bid", "priority", "retry", "rid", "reqid", "status" };
	private Context context;

	public RequestQueueDao(Context context) {
		this.context = context;
	}

	public long insertRequest(httpreqinfo info) {
		Uri cur;
		ContentValues values = new ContentValues();

		values.put("url", info.url);
		values.put("method", info.method);
		values.put("data", info.data);
		values.put("pathfile", info.pathFile);
		values.put("type", info.type);
		values.put("bid", info.bid);
		values.put("priority", info.priority);
		values.put("retry", info.retry);
		values.put("rid", info.rid);
		// reqid is the hashCode of a random UUID string, so the caller's value is never stored.
		values.put("reqid", UUID.randomUUID().toString().hashCode());
		values.put("status", info.status);

		cur = context.getContentResolver().insert(lingxiprovider.netQueueUri,
				values);

		// The new row id is parsed from the last path segment of the Uri returned by the resolver.
		return ContentUris.parseId(cur);
	}

	/**
	 * Returns true whether or not a row was deleted.
	 */
	public boolean deleteRequestById(int id) {
		context.getContentResolver().delete(lingxiprovider.netQueueUri,
				"id=?", new String[] { String.valueOf(id) });
		return true;
	}

	/**
	 * rid and reqid are not written, so both keep their stored values. Always returns true.
	 */
	public boolean updateRequest(httpreqinfo info) {
		ContentValues values = new ContentValues();

		values.put("url", info.url);
		values.put("method", info.method);
		values.put("data", info.data);
		values.put("pathfile", info.pathFile);
		values.put("type", info.type);
		values.put("bid", info.bid);
		values.put("priority", info.priority);
		values.put("retry", info.retry);

		values.put("status", info.status);

		context.getContentResolver().update(lingxiprovider.netQueueUri, values,
				"id=?", new String[] { String.valueOf(info.id) });

		return true;
	}

	/**
	 * Returns the first matching row, or null when there is none.
	 */
	public httpreqinfo findByRidAndStatus(int rid, int status) {
		Cursor cursor = context.getContentResolver().query(
				lingxiprovider.netQueueUri, columns, "rid=? and status=?",
				new String[] { String.valueOf(rid), String.valueOf(status) },
				null);

		httpreqinfo info = null;

		if (cursor.moveToNext()) {
			info = cursorToRequest(cursor);
		}

		cursor.close();

		return info;


	}

	/**
	 * The bid parameter comes first, but it is bound last, to match the clause order.
	 */
	public httpreqinfo findByRidStatusAndBid(int bid, int rid, int status) {
		Cursor cursor = context.getContentResolver().query(
				lingxiprovider.netQueueUri, columns,
				"rid=? and status=? and bid=?",
				new String[] { String.valueOf(rid), String.valueOf(status),
						String.valueOf(bid) }, null);

		httpreqinfo info = null;

		if (cursor.moveToNext()) {
			info = cursorToRequest(cursor);
		}

		cursor.close();

		return info;

	}

	/**
	 * Reads by position, e.g. index 10 is reqid and is stored in reqId.
	 */
	private httpreqinfo cursorToRequest(Cursor cursor) {
		httpreqinfo info = new httpreqinfo();

		info.id = cursor.getInt(0);
		info.url = cursor.getString(1);
		info.method = cursor.getString(2);
		info.data = cursor.getString(3);
		info.pathFile = cursor.getString(4);
		info.type = cursor.getString(5);
		info.bid = cursor.getInt(6);
		info.priority = cursor.getInt(7);
		info.retry = cursor.getInt(8);
		info.rid = cursor.getInt(9);
		info.reqId = cursor.getInt(10);
		info.status = cursor.getInt(11);

		return info;
	}

	/**
	 * SQLite reads "limit start,ends" as offset,count, so (20, 10) skips 20 pending rows and
	 * returns up to 10 by descending priority.
	 */
	public List listPendingRange(int start, int ends) {
		List result = new ArrayList();

		Cursor cursor = context.getContentResolver().query(
				lingxiprovider.netQueueUri, columns, "status=0", null,
				"priority desc limit " + start + "," + ends);

		while (cursor.moveToNext()) {
			result.add(cursorToRequest(cursor));
		}

		cursor.close();

		return result;

	}

	/**
	 * Rows reset from 1 to 0 become eligible again for listPendingRange.
	 */
	public boolean resetStatusByRid(int rid) {
		ContentValues cv = new ContentValues();
		cv.put("status", 0);
		context.getContentResolver().update(lingxiprovider.netQueueUri, cv,
				"rid=? and status=1", new String[] { String.valueOf(rid) });
		return true;
	}

	/**
	 * Writes to the log table with the HTTP code and response text. rid, retry, reqid and status
	 * are not copied.
	 */
	public void insertResponseLog(httpreqinfo req, int statusCode, String temp) {
		ContentValues values = new ContentValues();

		values.put("url", req.url);
		values.put("method", req.method);
		values.put("data", req.data);
		values.put("pathfile", req.pathFile);
		values.put("type", req.type);
		values.put("bid", req.bid);
		values.put("priority", req.priority);
		values.put("httpcode", statusCode);
		values.put("responseText", temp);

		context.getContentResolver().insert(lingxiprovider.netQueueLogUri,
				values);


	}

	/**
	 * Always returns true, whatever the delete removed.
	 */
	public boolean deleteByTypeAndRid(int type, int rid) {
		context.getContentResolver().delete(
				lingxiprovider.netQueueUri,
				"type=? and rid=?",
				new String[] { String.valueOf(type), String.valueOf(rid) });
		return true;
	}
}
