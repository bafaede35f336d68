/*
 * Reads and writes two families of local SQLite records through one AdGroupDbHelper. The first is
 * company ad groups with their forum rows and member rows. The second is locally created pe
 * groups, whose peuser rows are linked through pegroup_user. Private converters turn each model
 * into ContentValues for writes and read the cursor's current row back into a model, finding
 * columns by name. The larger pe-group writers run in one transaction on the writable database:
 * they find or insert each peuser by uid or mobile, link it, then recompute the group's
 * mobiles_str and uids_str from the link join. Methods marked synchronized lock only this GroupDao
 * instance, so separate instances do not exclude each other.
 */
package com.obtanex.dal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.dal.model.ChatSettingInfo;
import com.obtanex.dal.model.ContactRecord;
import com.obtanex.dal.model.AdGroup;
import com.obtanex.dal.model.TopicGroupInfo;
import com.obtanex.dal.provider.AdGroupDbHelper;
import com.obtanex.dal.provider.PeTable;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.JoinUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 数据知晓的读写操作
 */
public class GroupDao {
	private Context context;
	/**
	 * Every query, insert, update and delete here goes through this helper or a database handle
	 * obtained from it; closeDatabase delegates to it.
	 */
	private AdGroupDbHelper dbHelper;

	public GroupDao(Context context) {
		super();
		this.context = context;
		this.dbHelper = new AdGroupDbHelper(context);
	}

	/**
	 * Builds the body of an SQL IN list from a comma-separated string, keeping only entries that
	 * parse as long. Example: " 12, x,,007" gives "12,7", because blanks and non-numbers are
	 * skipped and each kept entry is reprinted from its parsed value. A null string or one with no
	 * numeric entry gives an empty string. Only digits and a minus sign can reach the SQL text
	 * through this method.
	 */
	private static String toIdList(String uids) {
		StringBuilder sb = new StringBuilder();
		if (uids != null) {
			for (String part : uids.split(",")) {
				String s = part.trim();
				if (s.length() == 0) {
					continue;
				}
				try {
					long v = Long.parseLong(s);
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(v);
				} catch (NumberFormatException e) {
					// skip entries that are not numeric ids
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Returns null for a null forum; otherwise copies every forum field except id into the column
	 * of the same meaning.
	 */
	private ContentValues forumToValues(ContactRecord forum) {
		ContentValues cv = null;
		if (forum != null) {
			cv = new ContentValues();
			cv.put("group_id", forum.groupId);
			cv.put("bbs_id", forum.bbsId);
			cv.put("name", forum.name);
			cv.put("logo", forum.logo);
			cv.put("des", forum.des);
			cv.put("uids", forum.uids);
		}
		return cv;
	}

	/**
	 * Maps ChatSettingInfo onto peuser columns: settingName to uname, settingType to uid,
	 * settingValue to mobile, settingDesc to pic and settingOrder to is_reg. cursorToPeUser reads
	 * the same mapping back, so the two must change together.
	 */
	private ContentValues userToValues(ChatSettingInfo user) {
		ContentValues cv = null;
		if (user != null) {
			cv = new ContentValues();
			cv.put("uname", user.settingName);
			cv.put("uid", user.settingType);
			cv.put("mobile", user.settingValue);
			cv.put("pic", user.settingDesc);
			cv.put("is_reg", user.settingOrder);
		}
		return cv;
	}

	/**
	 * Reads the cursor's current row, so the caller must have moved it onto a row, and every named
	 * column must be in the result. forums and members are left unset; getAdGroup fills them with
	 * separate queries.
	 */
	private AdGroup cursorToAdGroup(Cursor cursor) {
		AdGroup g = null;
		if (cursor != null) {
			g = new AdGroup();
			g.id = cursor.getInt(cursor.getColumnIndex("id"));
			g.compId = cursor.getInt(cursor.getColumnIndex("comp_id"));
			g.groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
			g.groupName = cursor.getString(cursor.getColumnIndex("group_name"));
			g.logo = cursor.getString(cursor.getColumnIndex("logo"));
			g.des = cursor.getString(cursor.getColumnIndex("des"));
			g.func = cursor.getInt(cursor.getColumnIndex("func"));
			g.albumId = cursor.getInt(cursor.getColumnIndex("albumid"));
			g.chatroomId = cursor.getInt(cursor.getColumnIndex("chatroomid"));
		}
		return g;
	}

	/**
	 * Inverse of cursorToAdGroup without id; the nested forums and members are converted on their
	 * own in saveAdGroup.
	 */
	private ContentValues adGroupToValues(AdGroup g) {
		ContentValues cv = null;
		if (g != null) {
			cv = new ContentValues();
			cv.put("comp_id", g.compId);
			cv.put("group_id", g.groupId);
			cv.put("group_name", g.groupName);
			cv.put("logo", g.logo);
			cv.put("des", g.des);
			cv.put("func", g.func);
			cv.put("albumid", g.albumId);
			cv.put("chatroomid", g.chatroomId);
		}
		return cv;
	}

	/**
	 * Writes every member field except id; used both to insert members in saveAdGroup and to
	 * rewrite a member in updateMember.
	 */
	private ContentValues memberToValues(AdGroupUser u) {
		ContentValues cv = null;
		if (u != null) {
			cv = new ContentValues();
			cv.put("group_id", u.groupId);
			cv.put("server_id", u.serverId);
			cv.put("uid", u.uid);
			cv.put("name", u.name);
			cv.put("mobile", u.mobile);
			cv.put("sign", u.sign);
			cv.put("headpic", u.headpic);
			cv.put("type", u.type);
			cv.put("new_msg", u.newMsg);
			cv.put("is_reg", u.isReg);
		}
		return cv;
	}

	private ContactRecord cursorToForum(Cursor cursor) {
		ContactRecord forum = null;
		if (cursor != null) {
			forum = new ContactRecord();
			forum.id = cursor.getInt(cursor.getColumnIndex("id"));
			forum.groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
			forum.bbsId = cursor.getString(cursor.getColumnIndex("bbs_id"));
			forum.name = cursor.getString(cursor.getColumnIndex("name"));
			forum.logo = cursor.getString(cursor.getColumnIndex("logo"));
			forum.des = cursor.getString(cursor.getColumnIndex("des"));
			forum.uids = cursor.getString(cursor.getColumnIndex("uids"));
		}
		return forum;
	}

	/**
	 * Reads all member columns from the cursor's current row, which the caller must already have
	 * positioned.
	 */
	private AdGroupUser cursorToMember(Cursor cursor) {
		AdGroupUser u = null;
		if (cursor != null) {
			u = new AdGroupUser();
			u.id = cursor.getInt(cursor.getColumnIndex("id"));
			u.groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
			u.serverId = cursor.getInt(cursor.getColumnIndex("server_id"));
			u.uid = cursor.getInt(cursor.getColumnIndex("uid"));
			u.name = cursor.getString(cursor.getColumnIndex("name"));
			u.sign = cursor.getString(cursor.getColumnIndex("sign"));
			u.headpic = cursor.getString(cursor.getColumnIndex("headpic"));
			u.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
			u.type = cursor.getInt(cursor.getColumnIndex("type"));
			u.newMsg = cursor.getInt(cursor.getColumnIndex("new_msg"));
			u.isReg = cursor.getInt(cursor.getColumnIndex("is_reg"));
		}
		return u;
	}

	/**
	 * Stores groupTime as epoch milliseconds in create_time and omits the column when groupTime is
	 * null. groupId is not written, because cursorToPeGroup takes it from the row's own id column.
	 * Note the column pairing: groupOwner goes to pic, groupAvatar to uids_str, groupNotice to
	 * mobiles_str.
	 */
	private ContentValues peGroupToValues(TopicGroupInfo group) {
		ContentValues cv = null;
		if (group != null) {
			cv = new ContentValues();
			cv.put("name", group.groupName);
			cv.put("pic", group.groupOwner);
			cv.put("server_id", group.serverId);
			cv.put("uids_str", group.groupAvatar);
			cv.put("mobiles_str", group.groupNotice);
			cv.put("state", group.groupState);
			if (group.groupTime != null)
				cv.put("create_time", group.groupTime.getTime());
		}
		return cv;
	}

	/**
	 * groupId is read from id, not from any group_id column. A stored create_time of 0 leaves
	 * groupTime unset instead of producing the epoch date. Members are not read here; callers
	 * attach them from the pegroup_user join.
	 */
	private TopicGroupInfo cursorToPeGroup(Cursor cursor) {
		TopicGroupInfo group = null;
		if (cursor != null) {
			group = new TopicGroupInfo();
			group.groupId = cursor.getInt(cursor.getColumnIndex("id"));
			group.groupName = cursor.getString(cursor.getColumnIndex("name"));
			group.groupOwner = cursor.getString(cursor.getColumnIndex("pic"));
			group.serverId = cursor.getInt(cursor.getColumnIndex("server_id"));
			group.groupAvatar = cursor.getString(cursor.getColumnIndex("uids_str"));
			group.groupNotice = cursor.getString(cursor.getColumnIndex("mobiles_str"));
			group.groupState = cursor.getInt(cursor.getColumnIndex("state"));
			long t = cursor.getLong(cursor.getColumnIndex("create_time"));
			if (t != 0)
				group.groupTime = new Date(t);
		}
		return group;
	}

	private ChatSettingInfo cursorToPeUser(Cursor cursor) {
		ChatSettingInfo user = null;
		if (cursor != null) {
			user = new ChatSettingInfo();
			user.id = cursor.getInt(cursor.getColumnIndex("id"));
			user.settingType = cursor.getInt(cursor.getColumnIndex("uid"));
			user.settingName = cursor.getString(cursor.getColumnIndex("uname"));
			user.settingValue = cursor.getString(cursor.getColumnIndex("mobile"));
			user.settingDesc = cursor.getString(cursor.getColumnIndex("pic"));
			user.settingOrder = cursor.getInt(cursor.getColumnIndex("is_reg"));
		}
		return user;
	}

	/**
	 * Converts the group, its forums and its members first. It then deletes every stored forum and
	 * member row with the same group_id before handing all three to insertGroup, so the saved
	 * lists replace the stored ones rather than add to them. The adgroup row itself is not deleted
	 * here. Returns 0 for a null group, otherwise whatever insertGroup returns.
	 */
	public long saveAdGroup(AdGroup g) {
		long ret = 0;
		if (g != null) {
			ContentValues cv = adGroupToValues(g);
			ContentValues[] forums = null;
			if (g.forums != null) {
				forums = new ContentValues[g.forums.size()];
				for (int i = 0; i < forums.length; i++) {
					// The lists are raw, hence the cast; a null element becomes a null entry in
					// the array.
					forums[i] = forumToValues((ContactRecord) g.forums.get(i));
				}
			}
			ContentValues[] members = null;
			if (g.members != null) {
				members = new ContentValues[g.members.size()];
				for (int i = 0; i < members.length; i++) {
					members[i] = memberToValues((AdGroupUser) g.members.get(i));
				}
			}
			// Deletes and the insert are separate helper calls, so they must stay in this order
			// for the new rows to survive.
			this.dbHelper.deleteBbs("group_id=?", new String[] { String.valueOf(g.groupId) });
			this.dbHelper.deleteUser("group_id=?", new String[] { String.valueOf(g.groupId) });
			ret = this.dbHelper.insertGroup(cv, forums, members);
		}

		return ret;
	}

	/**
	 * Inserts a new pegroup row, then links each member to it. For each member it finds a peuser
	 * row, inserts one when none matches, or refreshes the pic of an existing one when settingDesc
	 * is non-empty. All of this runs in one transaction, so any exception rolls back the group and
	 * every link, and the method returns 0. On success it returns the new group's row id. A null
	 * group fails inside the try and also yields 0.
	 */
	public synchronized long savePeGroup(TopicGroupInfo group) {
		long ret = 0;
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		db.beginTransaction(); // 手动设置开始事务
		Cursor cursor = null;
		Cursor uCursor = null;
		try {
			ContentValues cv = peGroupToValues(group);
			// The new pegroup row id returned here becomes the group_id of every link written
			// below.
			ret = this.dbHelper.insertPeGroup(db, cv);
			if (group.groupMembers != null && group.groupMembers.size() > 0) {
				ContentValues gu = new ContentValues();
				for (Iterator iterator = group.groupMembers.iterator(); iterator.hasNext();) {
					ChatSettingInfo user = (ChatSettingInfo) iterator.next();
					long uid = 0;
					// Lookup key: a member with settingType 42 is matched on uid=42; one with
					// settingType 0 or less is matched on its settingValue as mobile.
					if (user.settingType > 0) {
						cursor = this.dbHelper.queryPeUser(db, "uid=?", new String[] { String.valueOf(user.settingType) });
					} else {
						cursor = this.dbHelper.queryPeUser(db, "mobile=?", new String[] { String.valueOf(user.settingValue) });
					}
					if (cursor.moveToFirst()) {
						// Only the first matching peuser is used; this uid is the peuser row id,
						// not its uid column.
						uid = cursor.getLong(cursor.getColumnIndex("id"));
					}
					cursor.close();
					if (uid <= 0) {
						uid = this.dbHelper.insertPeUser(db, userToValues(user));
					} else {
						if (CommonUtils.isNotEmpty(user.settingDesc)) {
							ContentValues uCV = new ContentValues();
							uCV.put("pic", user.settingDesc);
							this.dbHelper.updatePeUser(db, uCV, "id=?", new String[] { String.valueOf(uid) });
						}
					}
					if (uid > 0) {
						// uCursor is reused across members: the previous one is closed before each
						// new link query, and the finally block closes the last.
						if (uCursor != null) {
							uCursor.close();
						}
						// Checks for an existing link so that a member listed twice, or two
						// members resolving to the same peuser, gets one link only.
						uCursor = this.dbHelper.queryPeGroupUser(db, "group_id=? and user_id=?", new String[] { String.valueOf(ret), String.valueOf(uid) });
					}
					if (uCursor == null || uCursor.getCount() <= 0) {
						// gu is shared by all iterations; both keys are overwritten each time
						// before the insert.
						gu.put("group_id", ret);
						gu.put("user_id", uid);
						this.dbHelper.insertPeGroupUser(db, gu);
					}
				}
			}
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			e.printStackTrace();
			// Reset so callers see 0 whenever the transaction ends without being marked
			// successful.
			ret = 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (uCursor != null) {
				uCursor.close();
			}
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}

		return ret;
	}

	/**
	 * Returns the first member row matching both the group and uid, or null when none matches or
	 * the query throws.
	 */
	public AdGroupUser findMember(int groupid, int uid) {
		AdGroupUser u = null;
		Cursor cursor = null;
		try {
			cursor = this.dbHelper.queryUser("group_id=? and uid=?", new String[] { String.valueOf(groupid), String.valueOf(uid) }, null);
			if (cursor.moveToFirst()) {
				u = cursorToMember(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return u;
	}

	/**
	 * Compares the argument for equality with the whole stored mobiles_str or uids_str, not a
	 * search within it. A group whose stored list holds several entries is found only by the
	 * identical joined string. Returns the first match, without its members.
	 */
	public synchronized TopicGroupInfo findPeGroupByMember(String mobile) {
		TopicGroupInfo group = null;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = this.dbHelper.queryPeGroup(db, "mobiles_str=? or uids_str=?", new String[] { mobile, mobile }, null);
			if (cursor.moveToFirst()) {
				group = cursorToPeGroup(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return group;
	}

	/**
	 * Returns members of positive group ids that have a mobile, ordered by group_id. The list is
	 * created on the first row, so the result is null, not empty, when nothing matches or the
	 * query throws.
	 */
	public List listAllMembers() {
		List list = null;
		Cursor cursor = null;
		try {
			cursor = this.dbHelper.queryUser("group_id>0 and mobile not null", null, "group_id");
			while (cursor.moveToNext()) {
				if (list == null) {
					list = new ArrayList();
				}
				AdGroupUser u = cursorToMember(cursor);
				if (u != null) {
					list.add(u);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Newest group_id first, without forums or members. The result is empty when the company has
	 * no groups and null only when an exception is caught.
	 */
	public List listAdGroupsByComp(int comp_id) {
		List list = null;
		Cursor cursor = null;
		try {
			list = new ArrayList();
			cursor = this.dbHelper.queryGroup("comp_id=?", new String[] { String.valueOf(comp_id) }, "group_id desc");
			while (cursor.moveToNext()) {
				AdGroup g = cursorToAdGroup(cursor);
				if (g != null) {
					list.add(g);
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * uids passes through toIdList, so only numeric ids are spliced into the IN clause, while
	 * groupid stays a bound argument. Returns null when nothing matches. There is no catch here,
	 * so a query error reaches the caller after the cursor is closed.
	 */
	public List listMembersInUids(int groupid, String uids) {
		List list = null;
		Cursor cursor = null;
		try {
			cursor = this.dbHelper.queryUser("group_id=? and uid in (" + toIdList(uids) + ")", new String[] { String.valueOf(groupid) }, null);
			while (cursor.moveToNext()) {
				if (list == null) {
					list = new ArrayList();
				}
				AdGroupUser u = cursorToMember(cursor);
				if (u != null) {
					list.add(u);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Updates every adgroup_user row, in any group, whose uid equals a positive uid or whose mobile
	 * equals mobile. uid and headpic are set only when they carry a value, but sign is always written.
	 */
	public void markUserRegistered(int uid, String mobile, String name, String headpic, String sign) {
		ContentValues cv = new ContentValues();
		// Every matched row is flagged as registered.
		cv.put("is_reg", 1);
		if (uid > 0) {
			cv.put("uid", uid);
		}
		if (CommonUtils.isNotEmpty(headpic)) {
			cv.put("headpic", headpic);
		}
		if (CommonUtils.isNotEmpty(mobile)) {
			cv.put("mobile", mobile);
		}
		cv.put("sign", sign);
		// uid is bound as text. With uid 0 the first branch fails on uid>0, so only the mobile
		// comparison selects rows.
		this.dbHelper.updateUser(cv, "(uid=? and uid>0) or mobile=?", new String[] { String.valueOf(uid), mobile });
	}

	/**
	 * u must not be null, since its groupId and uid are read for the filter. Every column except
	 * id is rewritten on the matching rows, and the result is updateUser's.
	 */
	public boolean updateMember(AdGroupUser u) {
		ContentValues cv = memberToValues(u);
		return this.dbHelper.updateUser(cv, "group_id=? and uid=?", new String[] { String.valueOf(u.groupId), String.valueOf(u.uid) });
	}

	/**
	 * When id is positive, the pegroup with that id is excluded, so keeping a group's current name
	 * is not reported as a clash. With id 0 or less, any pegroup of that name counts.
	 * String.valueOf turns a null name into the text "null". Query errors propagate.
	 */
	public synchronized boolean existsGroupName(String name, int id) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			if (id > 0) {
				cursor = this.dbHelper.queryPeGroup(db, "name=? and id<>?", new String[] { String.valueOf(name), String.valueOf(id) }, null);
			} else {
				cursor = this.dbHelper.queryPeGroup(db, "name=?", new String[] { String.valueOf(name) }, null);
			}
			return cursor.getCount() > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Forums of one group in query order; empty when none exist, null only when an exception is
	 * caught.
	 */
	public List listForumsByGroup(int id) {
		List list = null;
		Cursor cursor = null;
		try {
			list = new ArrayList();
			cursor = this.dbHelper.queryBbs("group_id=?", new String[] { String.valueOf(id) }, null);
			while (cursor.moveToNext()) {
				ContactRecord f = cursorToForum(cursor);
				if (f != null) {
					list.add(f);
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Collects the company's group ids, then loads members of those groups whose uid is not in
	 * uids. It keeps only the first row returned for each uid, so a user in several groups appears
	 * once. Example: groups 3 and 5 give group_id in (3,5), and a uid already taken from group 3
	 * is skipped in group 5. Returns an empty list when the company has no groups or on error.
	 */
	public List listMembersExcludingUids(int compid, String uids) {
		List list = new ArrayList();
		Cursor cursor = null;
		Cursor gCursor = null;
		try {

			gCursor = this.dbHelper.queryGroup("comp_id=?", new String[] { String.valueOf(compid) }, null);
			StringBuffer groupids = new StringBuffer();
			while (gCursor.moveToNext()) {
				groupids.append(gCursor.getInt(gCursor.getColumnIndex("group_id"))).append(",");
			}
			// The query runs only when at least one group exists; substring drops the trailing
			// comma, so "3,5," becomes "3,5".
			if (groupids.length() > 0) {
				cursor = this.dbHelper.queryUser("group_id in (" + groupids.substring(0, groupids.length() - 1) + ") and uid not in (" + toIdList(uids) + ")", null, null);
				List ids = new ArrayList();
				while (cursor.moveToNext()) {
					AdGroupUser u = cursorToMember(cursor);
					// ids holds boxed uids, so contains compares values, not references.
					if (u != null && !ids.contains(u.uid)) {
						list.add(u);
						ids.add(u.uid);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (gCursor != null) {
				gCursor.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public void closeDatabase() {
		this.dbHelper.closeDatabases();
	}

	/**
	 * The peuser counterpart of markUserRegistered. It writes pic instead of headpic and does not
	 * touch sign. Rows are matched by a positive uid or by mobile.
	 */
	public void updateRegisteredUserPic(int uid, String mobile, String name, String pic, String sign) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			// Every matched peuser row is flagged as registered.
			cv.put("is_reg", 1);
			if (uid > 0) {
				cv.put("uid", uid);
			}
			if (CommonUtils.isNotEmpty(pic)) {
				cv.put("pic", pic);
			}
			if (CommonUtils.isNotEmpty(mobile)) {
				cv.put("mobile", mobile);
			}
			// Exceptions are printed and swallowed, so callers get no sign of failure.
			this.dbHelper.updatePeUser(db, cv, "(uid=? and uid>0) or mobile=?", new String[] { String.valueOf(uid), mobile });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean deleteAdGroupsByComp(int companyid) {
		// Returns deleteGroup's result for the company's adgroup rows.
		return this.dbHelper.deleteGroup("comp_id=?", new String[] { String.valueOf(companyid) });
	}

	/**
	 * Loads the group row, then its forums and its members ordered by new_msg descending. The two
	 * list methods each open their own cursor while this one stays open. Returns null when no row
	 * matches or on error.
	 */
	public AdGroup getAdGroup(int groupid) {
		AdGroup g = null;
		Cursor cursor = null;
		try {
			cursor = this.dbHelper.queryGroup("group_id=?", new String[] { String.valueOf(groupid) }, null);
			if (cursor.moveToFirst()) {
				g = new AdGroup();
				g = cursorToAdGroup(cursor);
				g.forums = listForumsByGroup(groupid);
				g.members = listMembersByGroup(groupid);
			}
			return g;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Counts joined rows, so the result is the number of members with new_msg>0 across the
	 * company's groups, not the number of groups. A compId of 0 or less counts across every
	 * company. The filter on u.new_msg drops groups with no matching member, so the left join
	 * behaves like an inner join here. compId is an int, so only digits enter the SQL text.
	 */
	public int countUnreadByComp(int compId) {
		String sql = "";
		if (compId > 0) {
			sql = "select * from adgroup as g LEFT JOIN  adgroup_user as u ON g.group_id = u.group_id where u.new_msg > 0 and g.comp_id = " + compId;
		} else {
			sql = "select * from adgroup as g LEFT JOIN  adgroup_user as u ON g.group_id = u.group_id where u.new_msg > 0";
		}

		Cursor cursor = this.dbHelper.queryRaw(sql, null);
		try {
			return cursor.getCount();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns the first member row with that uid in any group, with no ordering given, or null.
	 */
	public AdGroupUser getMemberByUid(int uid) {
		AdGroupUser u = null;
		Cursor cursor = null;
		try {
			cursor = this.dbHelper.queryUser("uid=?", new String[] { String.valueOf(uid) }, null);
			if (cursor.moveToFirst()) {
				u = cursorToMember(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return u;
	}

	/**
	 * Number of members of the group with new_msg>0; 0 when the helper returns no cursor.
	 */
	public int countNewMsgs(int groupid) {
		int rows = 0;
		Cursor cursor = this.dbHelper.queryUser("new_msg>0 and group_id=?", new String[] { String.valueOf(groupid) }, null);
		if (cursor != null) {
			try {
				rows = cursor.getCount();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rows;
	}

	/**
	 * Changes only the name; returns the number of rows updateTable reports.
	 */
	public int updatePeGroupName(int id, String name) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		return this.dbHelper.updateTable(PeTable.pegroup, cv, "id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * Deletes the group and its member links; the peuser rows stay.
	 */
	public synchronized boolean deletePeGroup(int id) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// The links are removed before the group row, on the same handle and without a
		// transaction. The method returns true only when a pegroup row is deleted.
		this.dbHelper.deletePeGroupUser(db, "group_id=?", new String[] { String.valueOf(id) });
		return db.delete("pegroup", "id=?", new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * Writes the pic column, which cursorToPeGroup reads into groupOwner; returns updateTable's
	 * row count.
	 */
	public int updatePeGroupPic(int id, String pic) {
		ContentValues cv = new ContentValues();
		cv.put("pic", pic);
		return this.dbHelper.updateTable(PeTable.pegroup, cv, "id=?", new String[] { String.valueOf(id) + "" });
	}

	/**
	 * Lists pe groups, newest create_time first, each with its members loaded through the
	 * pegroup_user-to-peuser join. Rows with a non-positive id are skipped. Returns null when
	 * there are no groups. An exception after some groups are read returns the groups collected so
	 * far.
	 */
	public synchronized List listPeGroups() {
		List list = null;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = null;
		Cursor uCursor = null;
		try {
			cursor = this.dbHelper.queryPeGroup(db, null, null, " create_time desc");
			while (cursor.moveToNext()) {
				if (list == null)
					list = new ArrayList();
				TopicGroupInfo group = cursorToPeGroup(cursor);
				if (group != null && group.groupId > 0) {
					// A link whose peuser row is missing still produces a row here, with null
					// peuser columns.
					uCursor = this.dbHelper.queryRaw("select u.* from pegroup_user g_u left outer join peuser u on g_u.user_id=u.id where g_u.group_id=?", new String[] { String.valueOf(group.groupId) });
					// groupMembers is set only when the group has at least one link; otherwise the
					// model's own value is kept.
					if (group != null && uCursor != null && uCursor.getCount() > 0) {
						group.groupMembers = new ArrayList();
						while (uCursor.moveToNext()) {
							ChatSettingInfo user = cursorToPeUser(uCursor);
							group.groupMembers.add(user);
						}
					}
					// Closed per group so that only one member cursor is open at a time; the
					// finally block covers an exception in the middle of a group.
					if (uCursor != null) {
						uCursor.close();
					}
					list.add(group);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (uCursor != null) {
				uCursor.close();
			}
		}
		return list;
	}

	/**
	 * Ordered by new_msg descending, so members with the most pending messages come first; empty
	 * when none exist, null only on error.
	 */
	public List listMembersByGroup(int id) {
		List list = null;
		Cursor cursor = null;
		try {
			list = new ArrayList();
			cursor = this.dbHelper.queryUser("group_id=?", new String[] { String.valueOf(id) }, "new_msg desc");
			while (cursor.moveToNext()) {
				AdGroupUser u = cursorToMember(cursor);
				if (u != null) {
					list.add(u);
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Replaces the group's links with the given members in one transaction. Every existing link is
	 * deleted first, then each member is found or inserted in peuser as in savePeGroup and linked
	 * again. It then reads the new member set back and rewrites mobiles_str, uids_str, name and
	 * pic. Returns false for a non-positive groupId, or when any step throws, in which case every
	 * change is rolled back.
	 */
	public synchronized boolean updatePeGroup(TopicGroupInfo group) {
		boolean ret = false;
		if (group.groupId <= 0) {
			return ret;
		}
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		db.beginTransaction(); // 手动设置开始事务
		Cursor cursor = null;
		Cursor uCursor = null;
		try {
			// Deleting first makes the given member list the whole new membership; members left
			// out lose their link but keep their peuser row.
			this.dbHelper.deletePeGroupUser(db, "group_id=?", new String[] { String.valueOf(group.groupId) });
			if (group.groupMembers != null && group.groupMembers.size() > 0) {
				ContentValues gu = new ContentValues();
				for (Iterator iterator = group.groupMembers.iterator(); iterator.hasNext();) {
					ChatSettingInfo user = (ChatSettingInfo) iterator.next();
					long uid = 0;
					if (user.settingType > 0) {
						cursor = this.dbHelper.queryPeUser(db, "uid=?", new String[] { String.valueOf(user.settingType) });
					} else {
						cursor = this.dbHelper.queryPeUser(db, "mobile=?", new String[] { String.valueOf(user.settingValue) });
					}
					if (cursor.moveToFirst()) {
						uid = cursor.getLong(cursor.getColumnIndex("id"));
						cursor.getString(cursor.getColumnIndex("pic"));
					}
					cursor.close();
					if (uid <= 0) {
						uid = this.dbHelper.insertPeUser(db, userToValues(user));
					} else {
						if (CommonUtils.isNotEmpty(user.settingDesc)) {
							ContentValues uCV = new ContentValues();
							uCV.put("pic", user.settingDesc);
							this.dbHelper.updatePeUser(db, uCV, "id=?", new String[] { String.valueOf(uid) });
						}
					}
					if (uid > 0) {
						if (uCursor != null) {
							uCursor.close();
						}
						uCursor = this.dbHelper.queryPeGroupUser(db, "group_id=? and user_id=?", new String[] { String.valueOf(group.groupId), String.valueOf(uid) });
					}
					if (uCursor == null || uCursor.getCount() <= 0) {
						gu.put("group_id", group.groupId);
						gu.put("user_id", uid);
						this.dbHelper.insertPeGroupUser(db, gu);
					}
				}
			}
			// Reads back the links just written, so the stored strings match the table rather than
			// the input list.
			cursor = this.dbHelper.queryRaw("select u.* from pegroup_user g_u left outer join peuser u on g_u.user_id=u.id where g_u.group_id=?", new String[] { String.valueOf(group.groupId) });

			// For each linked peuser, ids takes the uid when positive, else the mobile, while
			// mobiles takes every mobile. Example: (uid 42, mobile m1) and (uid 0, mobile m2) give
			// ids [42, m2] and mobiles [m1, m2], each joined by JoinUtil.join.
			List ids = new ArrayList();
			List mobiles = new ArrayList();
			while (cursor.moveToNext()) {
				String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
				int uid = cursor.getInt(cursor.getColumnIndex("uid"));
				if (uid > 0) {
					ids.add(uid + "");
				} else {
					ids.add(mobile);
				}
				mobiles.add(mobile);
			}
			// Also set on the passed model, so the caller sees the values that were stored.
			group.groupNotice = JoinUtil.join(mobiles);
			group.groupAvatar = JoinUtil.join(ids);
			ContentValues cv = new ContentValues();
			cv.put("mobiles_str", group.groupNotice);
			cv.put("uids_str", group.groupAvatar);
			cv.put("name", group.groupName);
			cv.put("pic", group.groupOwner);
			this.dbHelper.updatePeGroup(db, cv, "id=?", new String[] { String.valueOf(group.groupId) });
			ret = true;
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (uCursor != null) {
				uCursor.close();
			}
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}
		return ret;
	}

	/**
	 * For each member that now has a positive settingType, it fills in uid, is_reg and, when
	 * given, pic on every peuser row with that mobile whose uid is still 0 or negative. Rows that
	 * already have a uid keep it. It then recomputes mobiles_str and uids_str for the group as
	 * updatePeGroup does and stores them with server_id and state. Links are not changed. Any
	 * exception rolls back and returns false.
	 */
	public synchronized boolean refreshPeGroupMembers(TopicGroupInfo group) {
		boolean ret = false;
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		db.beginTransaction(); // 手动设置开始事务
		Cursor cursor = null;
		try {
			if (group.groupMembers != null && group.groupMembers.size() > 0) {
				ContentValues cv = new ContentValues();
				for (Iterator iterator = group.groupMembers.iterator(); iterator.hasNext();) {
					ChatSettingInfo user = (ChatSettingInfo) iterator.next();
					if (user.settingType > 0) {
						cv.put("uid", user.settingType);
						if (CommonUtils.isNotEmpty(user.settingDesc)) {
							cv.put("pic", user.settingDesc);
						} else {
							// cv is shared across members, so pic is removed to stop the previous
							// member's pic from being written to this one.
							cv.remove("pic");
						}
						cv.put("is_reg", user.settingOrder);
						this.dbHelper.updatePeUser(db, cv, "mobile=? and (uid<0 or uid=0)", new String[] { user.settingValue });
					}
				}
			}

			cursor = this.dbHelper.queryRaw("select u.* from pegroup_user g_u left outer join peuser u on g_u.user_id=u.id where g_u.group_id=?", new String[] { String.valueOf(group.groupId) });

			List ids = new ArrayList();
			List mobiles = new ArrayList();
			while (cursor.moveToNext()) {
				String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
				int uid = cursor.getInt(cursor.getColumnIndex("uid"));
				if (uid > 0) {
					ids.add(uid + "");
				} else {
					ids.add(mobile);
				}
				mobiles.add(mobile);
			}
			// Unlike updatePeGroup, the recomputed strings are stored but not copied back onto the
			// passed model.
			ContentValues cv = new ContentValues();
			cv.put("server_id", group.serverId);
			cv.put("mobiles_str", JoinUtil.join(mobiles));
			cv.put("uids_str", JoinUtil.join(ids));
			cv.put("state", group.groupState);
			this.dbHelper.updatePeGroup(db, cv, "id=?", new String[] { String.valueOf(group.groupId) });
			ret = true;
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}

		return ret;
	}

	/**
	 * True when updateTable reports at least one changed row.
	 */
	public boolean updatePeGroupState(int state, int id) {
		ContentValues cv = new ContentValues();
		cv.put("state", state);
		int ret = this.dbHelper.updateTable(PeTable.pegroup, cv, "id=?", new String[] { String.valueOf(id) });
		return ret > 0;
	}

	/**
	 * Returns null when no pegroup has that id; members are attached only when at least one link
	 * exists. There is no catch, so errors propagate to the caller, but the open cursor is still
	 * closed.
	 */
	public synchronized TopicGroupInfo getPeGroup(int id) {
		TopicGroupInfo group = null;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = this.dbHelper.queryPeGroup(db, "id=?", new String[] { String.valueOf(id) }, null);
			if (cursor.moveToFirst()) {
				group = cursorToPeGroup(cursor);
			}
			// Closed before the variable is reused for the join, since the finally block closes
			// only the cursor held at the end.
			cursor.close();
			cursor = this.dbHelper.queryRaw("select u.* from pegroup_user g_u left outer join peuser u on g_u.user_id=u.id where g_u.group_id=?", new String[] { String.valueOf(id) });
			if (group != null && cursor != null && cursor.getCount() > 0) {
				group.groupMembers = new ArrayList();
				while (cursor.moveToNext()) {
					ChatSettingInfo user = cursorToPeUser(cursor);
					group.groupMembers.add(user);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return group;
	}
}
