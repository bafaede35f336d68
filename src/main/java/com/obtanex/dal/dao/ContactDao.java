/*
 * Stores and reads contacts for the app through ContactDbHelper, turning each contact row into a
 * contactinfo and back, and handles a separate local-contact table through AttachmentInfo. Query
 * methods build a where clause and run provider.queryContact with the shared columns array. They
 * map each row with cursorToContact, which reads by position, so that array and that mapping must
 * stay in the same order. Writes use ContentValues from contactToValues (a full row) or from
 * updateContact (a partial row that skips empty or zero fields). Most methods that touch the
 * database are synchronized on the DAO instance, so such calls from different threads run one at a
 * time.
 */
package com.obtanex.dal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.obtanex.dal.model.AttachmentInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.provider.ContactDbHelper;
import com.obtanex.util.CommonUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 联系人数据访问对象
 */
public class ContactDao {
	/**
	 * Kept only to build the helper in the constructor.
	 */
	private Context context;
	private ContactDbHelper provider;
	/**
	 * Order is significant: cursorToContact reads column 0 as id, 1 as cid, and so on up to 26 as
	 * iseuser, so inserting or moving a name here shifts every index there.
	 */
	private String[] columns = new String[] { "id", "cid", "sid", "isdelete", "issync", "headpic", "email", "name",
			"mobile", "sign", "onlinestatus", "invitation", "dynamic", "newtopiccount", "lastupdate", "birthday",
			"company", "job", "home_phone", "remarks", "syncflag", "onlineflag", "isreg", "lasttopicid", "ifriend",
			"pinyin", "iseuser" };

	/**
	 * 构造
	 */
	public ContactDao(Context context) {
		this.context = context;
		provider = new ContactDbHelper(this.context);
	}

	/**
	 * 将数据库记录转换成联系人对象
	 */
	private contactinfo cursorToContact(Cursor c) {
		// Reads by position against the columns array rather than by column name, so the cursor
		// must come from a query that used that array.
		contactinfo contact = new contactinfo();
		contact.id = c.getInt(0);
		contact.cid = c.getInt(1);
		contact.sid = c.getInt(2);
		contact.isDelete = c.getInt(3);
		contact.isSync = c.getInt(4);
		contact.headpic = c.getString(5);
		contact.email = c.getString(6);
		contact.name = c.getString(7);
		contact.mobile = c.getString(8);
		// sign is URL-decoded on the way out, so a stored value of "a+b%21" becomes "a!b"-style
		// text with '+' read as a space; contactToValues and updateContact write sign exactly as
		// given.
		contact.sign = URLDecoder.decode(c.getString(9));
		contact.onlineStatus = c.getInt(10);
		contact.invitation = c.getInt(11);
		contact.dynamic = c.getInt(12);
		contact.newTopicCount = c.getInt(13);
		// lastupdate holds epoch milliseconds; a row saved with a null date was written as 0 and
		// reads back as Date(0), not null.
		contact.lastUpdate = new Date(c.getLong(14));
		contact.birthday = c.getString(15);
		contact.company = c.getString(16);
		contact.job = c.getString(17);
		contact.homePhone = c.getString(18);
		contact.remarks = c.getString(19);
		contact.syncFlag = c.getInt(20);
		contact.onlineFlag = c.getInt(21);
		contact.isReg = c.getInt(22);
		contact.lastTopicId = c.getInt(23);
		contact.isFriend = c.getInt(24);
		contact.pinyin = c.getString(25);
		contact.isEUser = c.getInt(26);
		// The contact screens read the same columns under these names.
		contact.contactId = contact.id;
		// quaId is the text form of sid, so sid 42 gives "42".
		contact.quaId = "" + contact.sid;
		contact.relationType = contact.isFriend;
		contact.contactType = contact.isFriend;
		contact.state = contact.isReg;
		return contact;
	}

	/**
	 * 将用户对象转为ContentValues对象
	 */
	public ContentValues userToValues(AttachmentInfo attachinfo) {
		// A null input gives null values, which insertUser and updateUser pass straight to the
		// helper.
		if (attachinfo == null) {
			return null;
		}
		ContentValues cv = new ContentValues();
		// Maps onto the local-contact table: attachType goes to uid, attachUrl to mobile,
		// attachSize to is_reg; cursorToUser reads those same columns back into the same fields.
		cv.put("uid", attachinfo.attachType);
		cv.put("name", attachinfo.attachName);
		cv.put("mobile", attachinfo.attachUrl);
		cv.put("is_reg", attachinfo.attachSize);
		return cv;
	}

	/**
	 * 将联系人对象转为ContentValues对象
	 */
	public ContentValues contactToValues(contactinfo contact) {
		if (contact == null) {
			return null;
		}
		ContentValues cv = new ContentValues();
		// id is never written, so values from this method cannot change a row's id; updateContact
		// targets the row by contact.id instead.
		cv.put("cid", contact.cid);
		cv.put("sid", contact.sid);
		cv.put("isdelete", contact.isDelete);
		cv.put("issync", contact.isSync);
		cv.put("headpic", contact.headpic);
		cv.put("email", contact.email);
		cv.put("name", contact.name);
		cv.put("mobile", contact.mobile);
		cv.put("sign", contact.sign);
		cv.put("onlinestatus", contact.onlineStatus);
		cv.put("invitation", contact.invitation);
		cv.put("dynamic", contact.dynamic);
		cv.put("newtopiccount", contact.newTopicCount);
		cv.put("birthday", contact.birthday);
		cv.put("company", contact.company);
		cv.put("job", contact.job);
		cv.put("home_phone", contact.homePhone);
		cv.put("remarks", contact.remarks);
		cv.put("syncflag", contact.syncFlag);
		cv.put("onlineflag", contact.onlineFlag);
		cv.put("isreg", contact.isReg);

		// A missing date writes lastupdate as 0. A set date is written as epoch milliseconds.
		if (contact.lastUpdate == null) {
			cv.put("lastupdate", 0);
		} else {
			cv.put("lastupdate", contact.lastUpdate.getTime());
		}

		// lastTopicId is widened to Long for the lasttopicid column.
		cv.put("lasttopicid", Long.valueOf(contact.lastTopicId));
		cv.put("ifriend", contact.isFriend);
		cv.put("pinyin", contact.pinyin);
		cv.put("iseuser", contact.isEUser);
		return cv;
	}

	/**
	 * 将数据库记录转换成用户对象
	 */
	public AttachmentInfo cursorToUser(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		AttachmentInfo info = new AttachmentInfo();
		// Looks up each column by name, so it works with whatever column order the local-contact
		// query returns.
		info.attachId = cursor.getInt(cursor.getColumnIndex("id"));
		info.attachType = cursor.getInt(cursor.getColumnIndex("uid"));
		info.attachUrl = cursor.getString(cursor.getColumnIndex("mobile"));
		info.attachSize = cursor.getInt(cursor.getColumnIndex("is_reg"));
		return info;
	}

	/**
	 * 根据ID获取联系人
	 */
	public synchronized contactinfo getContactById(int id) {
		contactinfo contact = null;
		// Only the first matching row is returned; with no match the result stays null.
		Cursor cursor = provider.queryContact(columns, "id=" + id, null, null);
		while (cursor.moveToNext()) {
			contact = cursorToContact(cursor);
			break;
		}
		cursor.close();
		return contact;
	}

	/**
	 * 根据手机号码查询联系人
	 */
	public synchronized contactinfo getContactByMobile(String mobile) {
		contactinfo contact = null;
		// The mobile is bound as an argument and matched exactly, with no trimming or formatting.
		Cursor cursor = provider.queryContact(columns, "mobile=?", new String[] { mobile }, null);
		while (cursor.moveToNext()) {
			contact = cursorToContact(cursor);
			break;
		}
		cursor.close();
		return contact;
	}

	/**
	 * 列出已匹配通讯录
	 */
	public synchronized List listSynced() {
		List localContacts = new ArrayList();
		// Only rows with id>0 and issync=2, newest lastupdate first, ties ordered by pinyin; an
		// empty list, never null, when nothing matches.
		Cursor cursor = provider.queryContact(columns, "id>0 and issync=2", null, "lastupdate desc, pinyin");
		while (cursor.moveToNext()) {
			localContacts.add(cursorToContact(cursor));
		}
		cursor.close();
		return localContacts;
	}

	/**
	 * 分页列出未同步联系人
	 */
	public synchronized List listUnsyncedPage(int pageIndex, int pageSize) {
		List localContacts = new ArrayList();
		// pageIndex is a row offset, not a page number: pageIndex 20 with pageSize 10 gives "
		// limit 20,10", rows 21 to 30. The clause is appended to the order string because
		// queryContact takes no separate limit.
		String limitStr = " limit " + pageIndex + "," + pageSize;
		Cursor cursor = provider.queryContact(columns, "issync=0", null, "lastupdate desc, pinyin" + limitStr);
		while (cursor.moveToNext()) {
			localContacts.add(cursorToContact(cursor));
		}
		cursor.close();
		return localContacts;
	}

	/**
	 * 搜索联系人
	 * 
	 * @param subtype
	 *            0:未同步到云；1：同步到云；2:所有联系人（含未注册）
	 */
	public synchronized List searchContacts(int subtype, String key, int pageIndex, int pageSize) {
		List localContacts = new ArrayList();
		String where = "id>0";
		String[] whereArgs = null;
		// subtype 0 ignores key and lists unsynced rows; 1 needs sid>0 plus an optional name
		// match; 2 keeps id>0 plus the optional name match. Any other value keeps "id>0" and
		// ignores key. key "an" becomes the argument "%an%", a substring match.
		switch (subtype) {
		case 0:
			where = "issync=0";
			break;
		case 1:
			where = "id>0" + " and " + "sid>0";
			if (null != key && !key.equals("")) {
				where += " and " + "name like ?";
				whereArgs = new String[] { "%" + key + "%" };
			}
			break;
		case 2:
			if (null != key && !key.equals("")) {
				where = "id>0" + " and " + "name like ?";
				whereArgs = new String[] { "%" + key + "%" };
			}
			break;
		}
		String limitStr = " limit " + pageIndex + "," + pageSize;
		Cursor cursor = provider.queryContact(columns, where, whereArgs, "lastupdate desc, pinyin" + limitStr);
		while (cursor.moveToNext()) {
			localContacts.add(cursorToContact(cursor));
		}
		cursor.close();
		return localContacts;
	}

	/**
	 * 通过手机号标识已同步联系人
	 * 
	 * @param mobile
	 *            手机号
	 * @param sid
	 *            服务器用户ID
	 * @return 是否成功
	 */
	public synchronized boolean markSyncedByMobile(String mobile, int sid, String mTokenCode) {
		// Returns true without checking the update result; a mobile shared by several rows updates
		// all of them.
		ContentValues values = new ContentValues();
		// 更新sid，并设置issync为2
		values.put("sid", sid);
		values.put("issync", 2);
		values.put("isreg", 1);
		provider.updateContact(values, "mobile=?", new String[] { mobile });
		return true;
	}

	/**
	 * 通过手机号标识已同步联系人，更新失败时最多重试10次
	 * 
	 * @param mobile
	 *            手机号
	 * @param sid
	 *            服务器用户ID
	 * @return 是否成功
	 */
	public synchronized boolean updateByMobileWithRetry(String mobile, int sid, String mTokenCode, String sign,
			String mail, int isreg, String imageUrl, int ifriend) {
		ContentValues values = new ContentValues();
		// 更新sid，并设置issync为2
		values.put("sid", sid);
		values.put("sign", sign);
		values.put("email", mail);
		values.put("isreg", isreg);
		// Resetting lastupdate to 0 puts these rows last in the "lastupdate desc" listings.
		values.put("lastupdate", 0);
		values.put("issync", 2);
		values.put("headpic", imageUrl);
		values.put("ifriend", ifriend);
		// Makes up to 10 attempts, one second apart. This can block for about 10 seconds while
		// holding this DAO's lock. The method returns false if every attempt fails.
		boolean isSuccess = false;
		for (int i = 0; i < 10; i++) {
			try {
				provider.updateContact(values, "mobile=?", new String[] { mobile });
				isSuccess = true;
				break;
			} catch (Exception e) {
				e.printStackTrace();
				try {
					// An interrupt during the pause is only printed, and the loop goes on to the
					// next attempt.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
		return isSuccess;
	}

	/**
	 * 保存联系人列表 （未提供查重功能）
	 * 
	 * @param contacts
	 *            联系人列表
	 * @return 是否成功
	 */
	public synchronized boolean saveAll(List contacts) {
		boolean isSuccess = false;
		SQLiteDatabase db = provider.getDatabase(true);
		Cursor cursor = null;
		// All inserts share one transaction: an exception on any contact skips
		// setTransactionSuccessful, so endTransaction rolls back every insert of this call and the
		// method returns false.
		db.beginTransaction();
		try {
			contactinfo contact = null;
			// A null or empty list commits an empty transaction and returns true.
			if (null != contacts && contacts.size() > 0) {
				for (Iterator it = contacts.iterator(); it.hasNext();) {
					contact = (contactinfo) it.next();
					provider.insertContactUsing(db, contactToValues(contact));
				}
			}
			db.setTransactionSuccessful();
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			// endTransaction must run before the database is handed back to the helper.
			db.endTransaction();
			provider.closeDatabase(db);
			if (null != cursor) {
				cursor.close();
			}
		}
		return isSuccess;
	}

	/**
	 * 插入含手机号的用户记录 （未提供查重功能）
	 * 
	 * @param attachinfo
	 * @return 记录ID
	 */
	public synchronized long insertUser(AttachmentInfo attachinfo) {
		// Returns whatever insertLocalContact returns for the new local-contact row.
		return provider.insertLocalContact(userToValues(attachinfo));
	}

	/**
	 * 保存联系人
	 * 
	 * @param contact
	 *            联系人
	 * @return 记录ID 通过userid(sid)或手机号码确认是否已存在，如果存在则更新，否则新增
	 */
	public synchronized long saveContact(contactinfo contact) {
		contactinfo target = null;
		// A positive sid takes precedence, and the mobile number is consulted only when no row
		// matches by sid. A match by sid is updated even if its mobile number differs.
		if (contact.sid > 0) {
			target = getContactBySid(contact.sid);
		}
		if (target == null && CommonUtils.isNotEmpty(contact.mobile)) {
			target = getContactByMobile(contact.mobile);
		}

		long id = 0;
		if (target != null) {
			// Overwrites the caller's contact.id with the matched row's id, so the object can be
			// used for later updates by id.
			contact.id = target.id;
			// Goes through the partial update, so fields that are zero or empty on the incoming
			// contact keep their stored values.
			updateContact(contact);
			id = target.id;
		} else {
			ContentValues cv = contactToValues(contact);
			id = provider.insertContact(cv);
		}
		return id;
	}

	/**
	 * 根据通讯录ID获取联系人
	 */
	public synchronized contactinfo getContactByCid(int cid) {
		contactinfo contact = null;
		Cursor cursor = provider.queryContact(columns, "cid=" + cid, null, null);
		while (cursor.moveToNext()) {
			contact = cursorToContact(cursor);
			break;
		}
		cursor.close();
		return contact;
	}

	/**
	 * 列出已同步好友联系人
	 */
	public synchronized List listFriends() {
		List users = null;
		// Friends are rows with ifriend 2 or 3 and a positive sid. Like the other lazily built
		// lists here, it returns null, not an empty list, when no row matches.
		Cursor cursor = provider.queryContact(columns, "sid>0 and (ifriend=3 or ifriend=2)", null, null);
		while (cursor.moveToNext()) {
			if (null == users) {
				users = new ArrayList();
			}
			users.add(cursorToContact(cursor));
		}
		cursor.close();
		return users;
	}

	/**
	 * 根据联系人名称搜索已同步用户
	 * 
	 * @param key
	 *            联系人名称
	 * @return 联系人列表
	 */
	public synchronized List searchSyncedByName(String key) {
		List users = null;
		// An empty or null key lists every issync=1 row with id>0.
		String where = "id > 0 and issync=1";
		String[] whereArgs = null;
		if (CommonUtils.isNotEmpty(key)) {
			where = where + " and name like ?";
			whereArgs = new String[] { "%" + key + "%" };
		}
		Cursor cursor = provider.queryContact(columns, where, whereArgs, null);
		while (cursor.moveToNext()) {
			if (null == users) {
				users = new ArrayList();
			}
			users.add(cursorToContact(cursor));
		}
		cursor.close();
		return users;
	}

	/**
	 * 计算有新话题的好友数量
	 * 
	 * @return 数量，出错为0
	 */
	public synchronized int countNewTopicFriends() {
		// Counts rows by loading the matching cursor; a null cursor gives 0.
		Cursor cursor = provider.queryContact(columns, "newtopiccount > 0 and ifriend=3", null, null);
		if (null != cursor) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}
		return 0;
	}

	/**
	 * 更新相应手机号用户
	 * 
	 * @param attachinfo
	 */
	public synchronized int updateUser(AttachmentInfo attachinfo) {
		// Rows are matched by attachUrl, the field userToValues writes as mobile.
		return provider.updateLocalContact(userToValues(attachinfo), "mobile=?", new String[] { attachinfo.attachUrl });
	}

	/**
	 * 根据联系人sid获取联系人
	 */
	public synchronized contactinfo getContactBySid(int userid) {
		contactinfo contact = null;
		Cursor cursor = provider.queryContact(columns, "sid=" + userid, null, null);
		while (cursor.moveToNext()) {
			contact = cursorToContact(cursor);
			break;
		}
		cursor.close();
		return contact;
	}

	/**
	 * 列出好友联系人（排除指定sid）， 按拼音顺序
	 */
	public synchronized List listFriendsExcluding(String exclusion) {
		List users = null;
		String cond = "";
		if (CommonUtils.isNotEmpty(exclusion)) {
			// exclusion "101, '102'" becomes " and sid not in ('101','102')"; an empty exclusion
			// leaves the filter off.
			cond = " and sid not in (" + toSqlList(exclusion) + ")";
		}
		Cursor cursor = provider.queryContact(columns, "ifriend=3 " + cond, null, "pinyin");
		while (cursor.moveToNext()) {
			if (null == users) {
				users = new ArrayList();
			}
			users.add(cursorToContact(cursor));
		}
		cursor.close();
		return users;
	}

	/**
	 * 更新联系人
	 * 
	 * @param contact
	 *            联系人
	 * @return 是否成功
	 */
	public synchronized boolean updateContact(contactinfo contact) {
		ContentValues values = new ContentValues();
		values.put("cid", contact.cid);
		// A zero sid, empty or "null" headpic, zero isReg, non-positive isFriend or null
		// lastUpdate leaves that column as stored, so updating from an object that lacks them
		// keeps the existing values.
		if (contact.sid != 0) {
			values.put("sid", contact.sid);
		}
		values.put("isdelete", contact.isDelete);
		values.put("issync", contact.isSync);
		if (null != contact.headpic && !contact.headpic.equals("") && !contact.headpic.equals("null")) {
			values.put("headpic", contact.headpic);
		}
		// The literal text "null" in email or sign also leaves the stored value unchanged.
		if (!contact.email.equals("null")) {
			values.put("email", contact.email);
		}
		values.put("name", contact.name);
		values.put("mobile", contact.mobile);
		if (!contact.sign.equals("null")) {
			values.put("sign", contact.sign);
		}
		values.put("onlinestatus", contact.onlineStatus);
		values.put("invitation", contact.invitation);
		values.put("dynamic", contact.dynamic);
		values.put("newtopiccount", contact.newTopicCount);
		if (null != contact.lastUpdate) {
			values.put("lastupdate", contact.lastUpdate.getTime());
		}
		values.put("birthday", contact.birthday);
		values.put("company", contact.company);
		values.put("job", contact.job);
		values.put("home_phone", contact.homePhone);
		values.put("remarks", contact.remarks);

		values.put("syncflag", contact.syncFlag);
		values.put("onlineflag", contact.onlineFlag);
		if (0 != contact.isReg) {
			values.put("isreg", contact.isReg);
		}
		values.put("lasttopicid", Long.valueOf(contact.lastTopicId));
		if (contact.isFriend > 0) {
			values.put("ifriend", contact.isFriend);
		}
		values.put("pinyin", contact.pinyin);
		values.put("iseuser", contact.isEUser);
		// Targets the row by contact.id and returns true without checking how many rows changed.
		provider.updateContact(values, "id=?", new String[] { String.valueOf(contact.id) });
		return true;
	}

	/**
	 * 根据电话列表查询用户
	 */
	public synchronized HashMap mapUsersByMobile(String mobiles) {
		// Keyed by mobile; when two local rows share a mobile the later one in cursor order
		// replaces the earlier. Rows with an empty mobile are left out.
		HashMap map = new HashMap();
		Cursor cursor = null;
		try {
			// A null mobiles string becomes "mobile in (null)", which matches no row, so the map
			// comes back empty.
			cursor = provider.queryLocalContact("mobile in (" + toSqlList(mobiles) + ")", null, null);
			while (cursor.moveToNext()) {
				AttachmentInfo localUser = cursorToUser(cursor);
				if (null != localUser && CommonUtils.isNotEmpty(localUser.attachUrl)) {
					map.put(localUser.attachUrl, localUser);
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return map;
	}

	/**
	 * 列出所有联系人， 按拼音顺序
	 */
	public synchronized List listAllByPinyin() {
		List users = null;
		// No filter, so rows with isdelete=1 or id<=0 are included too.
		Cursor cursor = provider.queryContact(columns, null, null, "pinyin");
		while (cursor.moveToNext()) {
			if (null == users) {
				users = new ArrayList();
			}
			users.add(cursorToContact(cursor));
		}
		cursor.close();
		return users;
	}

	/**
	 * 根据UserID查询联系人。 可能出现多笔记录。
	 */
	public synchronized List listBySid(int sid) {
		List users = null;
		Cursor cursor = null;
		try {
			// Exceptions are printed and swallowed, so the result is null or holds only the rows
			// read before the failure.
			cursor = provider.queryContact(columns, "sid=" + sid, null, null);
			while (cursor.moveToNext()) {
				if (null == users) {
					users = new ArrayList();
				}
				users.add(cursorToContact(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return users;
	}

	/**
	 * 根据联系人id删除联系人
	 */
	public synchronized int deleteById(int contactId) {
		// Returns the helper's result for the delete of that id.
		return provider.deleteContact("id=?", new String[] { String.valueOf(contactId) });
	}

	/**
	 * 根据联系人手机号获取好友
	 */
	public synchronized contactinfo getFriendByMobile(String mobile) {
		contactinfo contact = null;
		Cursor cursor = provider.queryContact(columns, "mobile=? and ifriend=3", new String[] { mobile }, null);
		if (cursor.moveToFirst()) {
			contact = cursorToContact(cursor);
		}
		cursor.close();
		return contact;
	}

	/**
	 * 列出所有好友联系人， 按拼音顺序
	 */
	public synchronized List listFriendsByPinyin() {
		List users = null;
		Cursor cursor = provider.queryContact(columns, "ifriend=3", null, "pinyin");
		while (cursor.moveToNext()) {
			if (null == users) {
				users = new ArrayList();
			}
			users.add(cursorToContact(cursor));
		}
		cursor.close();
		return users;
	}

	public void clearAll() {
		provider.noOp();
	}

	/**
	 * 将逗号分隔的值列表转换为SQL字面量列表
	 */
	private static String toSqlList(String values) {
		// Splits on commas, trims, strips one pair of matching outer quotes, drops empty items and
		// quotes each value with sqlEscapeString. Input "12, '34',,\"5'6\"" gives
		// "'12','34','5''6'".
		if (values == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		for (String item : values.split(",")) {
			String v = item.trim();
			if (v.length() >= 2 && ((v.startsWith("'") && v.endsWith("'"))
					|| (v.startsWith("\"") && v.endsWith("\"")))) {
				v = v.substring(1, v.length() - 1);
			}
			if (v.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(DatabaseUtils.sqlEscapeString(v));
		}
		return sb.toString();
	}

	/**
	 * 删除指定同步标志且已同步过的联系人
	 * 
	 * @param syncflag
	 *            同步标志
	 */
	public synchronized void deleteBySyncFlag(int syncflag) {
		// Rows with issync=0 are kept even when their syncflag matches.
		provider.deleteContact("syncflag=? and issync<>0 ", new String[] { String.valueOf(syncflag) });
	}

	public contactinfo getOnlineFlagContact() {
		Cursor cursor = null;
		try {
			cursor = provider.queryContact(columns, "onlineflag=10", null, null);
			// Returns the first row with onlineflag=10 or null; unlike most reads here it does not
			// take the DAO lock.
			while (cursor.moveToFirst()) {
				return cursorToContact(cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}

	/**
	 * 设置所有联系人的同步标志
	 * 
	 * @param syncflag
	 *            新的标志
	 */
	public synchronized void setAllSyncFlag(int syncflag) {
		ContentValues values = new ContentValues();
		values.put("syncflag", syncflag);

		// A null where clause applies the new syncflag to every contact row.
		provider.updateContact(values, null, null);
	}

	/**
	 * 根据联系人sid获取好友
	 */
	public synchronized contactinfo getFriendBySid(int sid) {
		contactinfo contact = null;
		// Bound as a parameter; only ifriend=3 rows qualify, and only the first match is returned.
		Cursor cursor = provider.queryContact(columns, "sid=? and ifriend=3", new String[] { String.valueOf(sid) },
				null);
		if (cursor.moveToFirst()) {
			contact = cursorToContact(cursor);
		}
		cursor.close();
		return contact;
	}

	/**
	 * The names below are the forms the callers use for the methods above. A contact's user id
	 * is its sid.
	 */

	public List findByPhone(String mobile) {
		List list = new ArrayList();
		// The list holds at most one contact, since getContactByMobile returns a single row.
		contactinfo contact = getContactByMobile(mobile);
		if (contact != null) {
			list.add(contact);
		}
		return list;
	}

	public contactinfo getByName(String name) {
		// A substring match on issync=1 rows, so "Li" can return "Lina"; a null or empty name
		// returns the first such row.
		List list = searchSyncedByName(name);
		return (list == null || list.isEmpty()) ? null : (contactinfo) list.get(0);
	}

	public int getCount() {
		// Counts only issync=2 rows and does so by loading them all.
		return listSynced().size();
	}

	/**
	 * Saves a contact that the server matched to a phone number, by sid or else by mobile.
	 */
	public long saveSimContact(String mobile, int uid, String name) {
		// Every other field keeps its contactinfo default before saveContact decides between
		// update and insert.
		contactinfo contact = new contactinfo();
		contact.mobile = mobile;
		contact.sid = uid;
		contact.name = name;
		return saveContact(contact);
	}

	/**
	 * Marks the contact deleted (isdelete=1); getDeletedContacts lists those rows until they are
	 * removed.
	 */
	public synchronized boolean archive(int contactId) {
		// The row stays in the table; isdelete=1 is the only change.
		ContentValues values = new ContentValues();
		values.put("isdelete", 1);
		return provider.updateContact(values, "id=?", new String[] { String.valueOf(contactId) });
	}

	public synchronized List getDeletedContacts() {
		List list = new ArrayList();
		// Lists every row marked by archive, with no ordering.
		Cursor cursor = provider.queryContact(columns, "isdelete=1", null, null);
		while (cursor.moveToNext()) {
			list.add(cursorToContact(cursor));
		}
		cursor.close();
		return list;
	}
}
