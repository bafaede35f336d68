/*
 * Stores invite records and SMS rows through one InviteDatabaseHelper. It also turns the helper's
 * cursors back into InviteRecord and SimpleContact objects. Inserts and updates build their
 * columns in buildMessageValues. That method gives the message columns and, when a UserTag is
 * present, a second set of tag columns that the helper's insertInvite and updateInvite take as a
 * separate argument. The SMS methods filter on type and state, and rows added by addSmsRecord
 * start at state 0. Each method that opens a cursor closes it before returning.
 */
package com.obtanex.dal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obtanex.dal.model.InviteRecord;
import com.obtanex.dal.model.SimpleContact;
import com.obtanex.dal.model.UserTag;
import com.obtanex.dal.provider.InviteDatabaseHelper;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageDao {
	/**
	 * Every method reaches the database through this helper, which the constructor creates from
	 * the given context.
	 */
	private InviteDatabaseHelper store;
	private Context context;

	public MessageDao(Context context) {
		this.context = context;

		store = new InviteDatabaseHelper(context);
	}

	/**
	 * Returns whatever insertInvite returns for the message columns plus the optional tag columns.
	 */
	public long insertMessage(InviteRecord message) {
		ContentValues[] values = buildMessageValues(message);
		return store.insertInvite(values[0], values[1]);
	}

	// [0] holds the message columns, [1] the optional server/company columns (may be null)
	private ContentValues[] buildMessageValues(InviteRecord message) {
		// Always length 2. For a null message both entries stay null and are passed on to the
		// helper as they are.
		ContentValues values[] = new ContentValues[2];

		if (message == null)
			return values;

		ContentValues newValues = new ContentValues();
		newValues.put("uid", message.uid);
		newValues.put("name", message.name);
		newValues.put("pic", message.pic);
		newValues.put("touid", message.touid);
		newValues.put("name1", message.touidName);
		newValues.put("pic1", message.touidPic);
		newValues.put("content", message.content);
		newValues.put("status", message.status);
		newValues.put("type", message.type);
		newValues.put("isread", message.isRead);
		// time must not be null. tm holds epoch milliseconds, which listAllMessages sorts on
		// descending.
		newValues.put("tm", message.time.getTime());
		newValues.put("relation", message.relation);

		ContentValues tagValues = null;

		// Without a userTag, values[1] stays null and only message columns are written.
		if (message.userTag != null) {
			tagValues = new ContentValues();
			tagValues.put("server_id", message.userTag.tagId);
			tagValues.put("send_lid", message.userTag.tagType);
			tagValues.put("comp_id", message.userTag.tagCount);
			tagValues.put("comp_name", message.userTag.tagName);
			tagValues.put("comp_photo", message.userTag.tagColor);
		}

		values[0] = newValues;
		values[1] = tagValues;

		return values;
	}

	/**
	 * Reads every invite row, newest tm first. cursorToMessage returns a record for any non-null
	 * cursor, so each row yields one entry.
	 */
	public List listAllMessages(int start, int ends) {
		List result = new ArrayList();

		Cursor cursor = store.queryInvites(null, null, null, "tm desc");

		while (cursor.moveToNext()) {
			InviteRecord temp = cursorToMessage(cursor);

			if (temp != null)
				result.add(temp);
		}

		cursor.close();

		return result;

	}

	/**
	 * Counts matching SMS rows. If the query throws, the exception is printed and 0 is returned.
	 */
	public int countByType(int type) {
		Cursor cursor = null;
		int tmpvalue = 0;

		try {

			cursor = store.querySms("type=?",
					new String[] { String.valueOf(type) });

			tmpvalue = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();

		} finally

		{
			if (cursor != null) {
				cursor.close();
			}
		}

		return tmpvalue;
	}

	/**
	 * Has no try block, so a failing query propagates to the caller.
	 */
	public int countByTypeAndState(int type, int state) {
		Cursor cursor = store.querySms("type=? and state=?",
				new String[] { String.valueOf(type), String.valueOf(state) });
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Returns null if querySms throws before the list is created. If a row fails during the loop,
	 * the rows read so far are kept.
	 */
	public List listSmsRecordsByTypeAndState(int type, int state) {
		Cursor cursor = null;
		List result = null;

		try {
			cursor = store.querySms("type=? and state=?",
					new String[] { String.valueOf(type), String.valueOf(state) });
			result = new ArrayList();

			while (cursor.moveToNext()) {
				SimpleContact tmpvalue = cursorToSmsRecord(cursor);

				if (tmpvalue != null) {
					result.add(tmpvalue);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Always filters on state 0. One placeholder is added per non-empty entry, e.g. mobiles
	 * "'138', 139" gives args [type, "0", "138", "139"] and "mobile in (?,?)".
	 */
	public int countByTypeAndMobiles(int type, String mobiles) {
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(type));
		args.add(String.valueOf(0));

		StringBuilder placeholders = new StringBuilder();

		if (mobiles != null) {
			for (String item : mobiles.split(",")) {
				String mobile = unquoteMobile(item.trim());

				if (mobile.length() == 0)
					continue;

				if (placeholders.length() > 0)
					placeholders.append(",");

				placeholders.append("?");
				args.add(mobile);
			}
		}

		Cursor cursor = store.querySms("type=? and state=? and (mobile in ("
				+ placeholders + "))",
				args.toArray(new String[args.size()]));
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Strips one pair of matching single or double quotes and trims inside. "'x'" becomes "x",
	 * while "'x\"" or a single quote character is returned unchanged.
	 */
	private static String unquoteMobile(String value) {
		if (value.length() >= 2) {
			char first = value.charAt(0);
			char last = value.charAt(value.length() - 1);

			if ((first == '\'' || first == '"') && last == first)
				return value.substring(1, value.length() - 1).trim();
		}

		return value;
	}

	public boolean updateSmsStateById(int id, int state) {
		ContentValues values = new ContentValues();

		values.put("state", state);

		return store.updateSms(values, "id=?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * The parameter is the new state. The filter always matches state 0, so (2, 1) moves type-2
	 * rows from state 0 to state 1.
	 */
	public boolean updateSmsStateByTypeAndState(int type, int state) {
		ContentValues values = new ContentValues();

		values.put("state", state);

		return store.updateSms(values, "type=? and state=?",
				new String[] { String.valueOf(type), String.valueOf(0) });
	}

	/**
	 * Uses the same message columns as insertMessage but drops any tag columns.
	 */
	public long insertMessageOnly(InviteRecord message) {
		ContentValues[] values = buildMessageValues(message);

		return store.insertInvite(values[0], null);

	}

	private InviteRecord cursorToMessage(Cursor cursor) {
		InviteRecord message = null;

		if (cursor != null) {
			message = new InviteRecord();
			message.id = cursor.getInt(cursor.getColumnIndex("_id"));
			message.uid = cursor.getInt(cursor.getColumnIndex("uid"));
			message.name = cursor.getString(cursor.getColumnIndex("name"));
			message.pic = cursor.getString(cursor.getColumnIndex("pic"));
			message.touid = cursor.getInt(cursor.getColumnIndex("touid"));
			message.touidName = cursor.getString(cursor
					.getColumnIndex("name1"));
			message.touidPic = cursor.getString(cursor.getColumnIndex("pic1"));
			message.status = cursor.getInt(cursor.getColumnIndex("status"));
			message.content = cursor.getString(cursor.getColumnIndex("content"));
			message.time = new Date(cursor.getLong(cursor.getColumnIndex("tm")));
			message.type = cursor.getInt(cursor.getColumnIndex("type"));
			message.isRead = cursor.getInt(cursor.getColumnIndex("isread"));
			message.relation = cursor.getInt(cursor.getColumnIndex("relation"));

			// getColumnIndex returns -1 when the column is absent, which leaves userTag null. A
			// server_id at index 0 would also be skipped.
			if (cursor.getColumnIndex("server_id") > 0) {
				message.userTag = new UserTag();
				message.userTag.tagId = cursor.getInt(cursor
						.getColumnIndex("server_id"));
				message.userTag.tagType = cursor.getInt(cursor
						.getColumnIndex("send_lid"));
				message.userTag.tagCount = cursor.getInt(cursor
						.getColumnIndex("comp_id"));
				message.userTag.tagName = cursor.getString(cursor
						.getColumnIndex("comp_name"));
				message.userTag.tagColor = cursor.getString(cursor
						.getColumnIndex("comp_photo"));
			}
		}

		return message;

	}

	/**
	 * When several rows match, the highest _id is returned. Returns null when none match.
	 */
	public InviteRecord findByUidAndTouid(int uid, int touid) {
		InviteRecord message = null;

		Cursor cursor = store.queryInvites(null, "uid=? and touid=?",
				new String[] { uid + "", touid + "" }, "_id desc");

		if (cursor.moveToNext()) {
			message = cursorToMessage(cursor);
		}

		cursor.close();

		return message;

	}

	/**
	 * Same as findByUidAndTouid, restricted to rows with status 0.
	 */
	public InviteRecord findPendingByUidAndTouid(int uid, int touid) {
		InviteRecord message = null;

		Cursor cursor = store.queryInvites(null,
				"uid=? and touid=? and status=0", new String[] { uid + "",
						touid + "" }, "_id desc");

		if (cursor.moveToNext()) {
			message = cursorToMessage(cursor);
		}

		cursor.close();

		return message;

	}

	public InviteRecord findById(long id) {
		InviteRecord message = null;

		Cursor cursor = store.queryInvites(null, "_id=?",
				new String[] { String.valueOf(id) }, null);

		if (cursor.moveToNext()) {
			message = cursorToMessage(cursor);
		}

		cursor.close();

		return message;
	}

	public int deleteById(int id) {

		return store.deleteInvites("_id=?",
				new String[] { String.valueOf(id) });

	}

	/**
	 * Null tag values mean only the status column of the invite is changed.
	 */
	public boolean updateMessageStatus(int id, int status) {
		ContentValues cv = new ContentValues();

		cv.put("status", status);

		return store.updateInvite(cv, null, "_id=?",
				new String[] { String.valueOf(id) });

	}

	public boolean markReadById(int id) {
		ContentValues cv = new ContentValues();
		cv.put("isread", 1);

		return store.updateInvite(cv, null, "_id=?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * invite must not be null, since invite.id is read for the filter. Tag columns are updated
	 * only when userTag is set.
	 */
	public boolean updateMessage(InviteRecord invite) {
		ContentValues[] values = buildMessageValues(invite);

		return store.updateInvite(values[0], values[1], "_id=?",
				new String[] { String.valueOf(invite.id) });
	}

	public SimpleContact findSmsByMobile(String mobile, int type) {
		SimpleContact contact = null;
		Cursor cursor = null;

		try {
			// Rows in state 3 are excluded. The type is appended as an integer literal only when
			// positive, so a type of 0 or less matches any type. Only the first row is used, and
			// null is returned on no match or on exception.
			String sql = "mobile=? and state<>? ";
			if (type > 0)
				sql += " and type=" + type;

			cursor = store.querySms(sql,
					new String[] { mobile, String.valueOf(3) });

			if (cursor.moveToFirst())
				contact = cursorToSmsRecord(cursor);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return contact;

	}

	public void addSmsRecord(String mobile, String content, int type) {
		// Numbers that CommonUtils.isMobile11 rejects are dropped without notice.
		if (CommonUtils.isMobile11(mobile)) {
			ContentValues contentValues = new ContentValues();

			contentValues.put("mobile", mobile);
			contentValues.put("text", content);
			contentValues.put("type", type);
			contentValues.put("state", 0);

			store.insertSms(contentValues);
		}
	}

	private SimpleContact cursorToSmsRecord(Cursor cursor) {
		SimpleContact smsRecord = null;

		if (cursor != null) {
			smsRecord = new SimpleContact();
			// The mobile column is read into contactName and the text column into contactMobile.
			smsRecord.contactId = cursor.getInt(cursor.getColumnIndex("id"));
			smsRecord.contactName = cursor
					.getString(cursor.getColumnIndex("mobile"));
			smsRecord.contactMobile = cursor.getString(cursor
					.getColumnIndex("text"));
			smsRecord.contactState = cursor.getInt(cursor
					.getColumnIndex("state"));
			smsRecord.contactType = cursor.getInt(cursor.getColumnIndex("type"));
		}

		return smsRecord;
	}
}
