/*
 * Stores and reads company role accounts, their member users, company roles and public accounts
 * through an AdAccountHelper. Each public method builds a selection string with positional
 * arguments, or a ContentValues set, and hands it to the helper. Queries turn rows into objects
 * through the private readMember, readRoleAccount, readRoleAccountUser and toQualification
 * mappers. Writes go through the matching *Values builders, so column names must stay in step
 * between each reader and its writer. Each method closes the cursors it opened in a finally block.
 * Many readers print and swallow exceptions, returning null or 0 instead.
 */
package com.obtanex.dal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obtanex.dal.model.PublicAccount;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.RoleAccount;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.dal.provider.AdAccountHelper;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class RoleAccountDao {

	private Context context;

	/**
	 * Created once in the constructor and shared by every method; close() hands the release of its
	 * databases back to it.
	 */
	private AdAccountHelper provider;

	public RoleAccountDao(Context context) {
		this.context = context;
		this.provider = new AdAccountHelper(this.context);
	}

	/**
	 * 批量插入角色成员信息
	 */
	public long insertRoleAccountWithUsers(UserInfo info) {
		// A null info inserts nothing and yields 0. Otherwise the role row values and one
		// ContentValues per member go to the helper in a single call, and its result is returned.
		if (info == null) {
			return 0;
		}

		ContentValues values = this.roleAccountUserValues(info);
		ContentValues[] contentValues = null;
		// When users is null the member array stays null rather than empty. A null list element
		// becomes a null entry, because memberValues returns null for it.
		if (info.users != null) {
			contentValues = new ContentValues[info.users.size()];
			for (int i = 0; i < contentValues.length; i++) {
				contentValues[i] = this.memberValues(info.users.get(i));
			}
		}
		return provider.insertRoleAccountWithUsers(values, contentValues);

	}

	/**
	 * Returns the first member row matching both licenseId and uid, or null when none matches or
	 * the query throws.
	 */
	public RoleAccountUser findMember(int licenseId, int uid) {
		Cursor cursor = null;
		RoleAccountUser user = null;
		try {
			cursor = provider.queryRoleAccountUsers("license_id=? and uid=?",
					new String[] { String.valueOf(licenseId), String.valueOf(uid) }, null);
			if (cursor.moveToFirst()) {
				user = this.readMember(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return user;
	}

	/**
	 * 根据类型获得证号
	 * 
	 * @param inSql
	 *            类型列表, 拼接到 "type in (...)" 中
	 */
	public String findLicenseIdsByType(String inSql) {
		Cursor cursor = null;
		String ret = null;
		try {
			// inSql is placed verbatim inside the parentheses, so it must already be a valid SQL
			// value list, such as 1,2.
			cursor = provider.queryRoleAccounts("type in (" + inSql + ")", null, null);
			StringBuilder idBuilder = new StringBuilder();
			// Empty or missing license ids are skipped, and each kept id is followed by a comma
			// that is trimmed below.
			while (cursor.moveToNext()) {
				String licenseId = cursor.getString(cursor.getColumnIndex("license_id"));
				if (CommonUtils.isNotEmpty(licenseId))
					idBuilder.append(licenseId + ",");
			}
			// For rows 12 and 15 the builder holds "12,15," and becomes "12,15". With no usable
			// rows, ret stays null.
			if (idBuilder.length() > 0) {
				idBuilder.deleteCharAt(idBuilder.length() - 1);
				ret = idBuilder.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * 释放占用的资源
	 */
	public void close() {
		provider.closeDatabases();
	}

	/**
	 * 标记某人为注册用户.
	 */
	public void markRegistered(int uid, String mobile, String userName, String headPic, String sign) {
		// is_reg is always set to 1 and sign is always written, even when null. uid is written
		// only when positive, and headpic and mobile only when non-empty, so their stored values
		// survive empty input.
		ContentValues values = new ContentValues();
		values.put("is_reg", 1);
		if (uid > 0) {
			values.put("uid", uid);
		}
		if (CommonUtils.isNotEmpty(headPic)) {
			values.put("headpic", headPic);
		}
		if (CommonUtils.isNotEmpty(mobile)) {
			values.put("mobile", mobile);
		}
		values.put("sign", sign);
		// Matches on a positive uid or on mobile, so several rows can be updated at once.
		provider.updateRoleAccountUser(values, "(uid=? and uid>0) or mobile=?",
				new String[] { String.valueOf(uid), mobile });
	}

	/**
	 * 更新公司角色
	 * 
	 * @param compId
	 * @param roleNameList
	 */
	public void replaceRoleAccounts(int compId, List roleNameList) {
		// A null list leaves the stored roles alone, while an empty list clears them all and
		// inserts none.
		if (roleNameList != null) {
			// 清除老角色
			this.hasAnyRoleAccount(compId);
			for (Iterator iterator = roleNameList.iterator(); iterator.hasNext();) {
				// The raw list is cast element by element, and any element that is not a
				// RoleAccount throws ClassCastException.
				RoleAccount roleAccount = (RoleAccount) iterator.next();
				insertRoleAccount(roleAccount);
			}
		}
	}

	/**
	 * 更新成员信息
	 * 
	 * @param member
	 */
	public void updateMember(RoleAccountUser member) {
		// member must not be null. Every member column is overwritten, including license_id and
		// uid, which are also the keys that select the row.
		ContentValues values = memberValues(member);
		provider.updateRoleAccountUser(values, "license_id=? and uid=?",
				new String[] { String.valueOf(member.licenseId), String.valueOf(member.uid) });
	}

	/**
	 * 删除当前公司的所有公共号
	 * @param compId
	 */
	public boolean hasRoleAccounts(int compId) {
		// Deletes every public account row whose comp_id equals compId and returns the helper's
		// result.
		return provider.deletePublicAccounts("comp_id=?",
				new String[] { String.valueOf(compId) });
	}

	/**
	 * 删除当前公司指定类型的角色
	 * @param compId
	 */
	public boolean hasRoleAccountsOfTypes(int compId, String inSql) {
		// Deletes the company's role accounts whose type is in inSql, which is spliced verbatim
		// into the selection as in findLicenseIdsByType.
		return provider.deleteRoleAccount("comp_id=? and type in (" + inSql + ")",
				new String[] { String.valueOf(compId) });
	}

	/**
	 * 根据证号查出角色信息
	 */
	public UserInfo getRoleAccountWithMember(int licenseId, int uid) {
		Cursor roleAccountCursor = null;
		Cursor memberCursor = null;
		UserInfo info = null;
		try {
			// There is no catch here, so query or column errors reach the caller, unlike most
			// readers in this class.
			roleAccountCursor = provider.queryRoleAccounts("license_id=?",
					new String[] { String.valueOf(licenseId) }, null);
			if (roleAccountCursor.moveToFirst()) {
				info = this.readRoleAccountUser(roleAccountCursor);
				if(info != null) {
					// 查找成员信息
					memberCursor = provider.queryRoleAccountUsers("license_id=? and uid=?",
							new String[] { String.valueOf(licenseId), String.valueOf(uid) }, null);
					if (memberCursor.moveToFirst()) {
						RoleAccountUser user = this.readMember(memberCursor);
						if (user != null) {
							info.users = new ArrayList<RoleAccountUser>();
							info.users.add(user);
						}
					}
				}
				
			}
		} finally {
			if (roleAccountCursor != null)
				roleAccountCursor.close();
			if (memberCursor != null)
				memberCursor.close();
		}
		return info;
	}

	/**
	 * 根据公司ID获取公共号
	 * 
	 * @param compId
	 */
	public List listQualifications(int compId) {
		Cursor c = null;
		List quaList = null;
		try {
			quaList = new ArrayList();
			c = provider.queryPublicAccounts("comp_id=?",
					new String[] { String.valueOf(compId) }, "type desc");

			// Rows arrive ordered by type, descending. Any exception discards the partial list and
			// returns null, while a company with no public accounts yields an empty list.
			while (c.moveToNext()) {
				PublicAccount qua = toQualification(c);
				if (qua != null)
					quaList.add(qua);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (c != null)
				c.close();
		}
		return quaList;
		
	}

	/**
	 * 更新公共号的消息数量
	 * 
	 * @param item
	 */
	public boolean updateQualificationNewMsg(PublicAccount item) {
		ContentValues values = new ContentValues();
		// Only new_msg is written, and the row is matched on the local id column rather than
		// qua_id.
		values.put("new_msg", item.newMsg);
		return provider.updatePublicAccount(values, "id=?", new String[] { String.valueOf(item.id) });
	}

	/**
	 * 根据ID获取公共号
	 */
	public boolean deleteQualification(int quaId) {
		// Deletes by qua_id, not by the local id column, and returns the helper's result.
		return provider.deletePublicAccounts("qua_id=?", new String[] { String.valueOf(quaId) });
	}

	/**
	 * Returns the first public account with this qua_id, or null if none exists or the query
	 * fails.
	 */
	public PublicAccount findQualification(int quaId) {
		Cursor c = null;
		PublicAccount qua = null;
		try {
			c = provider.queryPublicAccounts("qua_id=?",
					new String[] { String.valueOf(quaId) }, null);
			if (c.moveToFirst()) {
				qua = toQualification(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return qua;
	}

	/**
	 * 未读消息的数量
	 * -1 表示所有公司的消息
	 */
	public int countUnreadMessages(int compId) {
		Cursor c = null;
		// -1 counts across all companies, and any other value, including 0, filters by comp_id.
		// Both queries count rows of type 101 with a positive new_msg, so the result is a row
		// count, not a sum of new_msg.
		if (compId == -1) {
			c = provider.queryPublicAccounts("type=? and new_msg > 0", 
					new String[] { String.valueOf(101) }, null);
		} else {
			c = provider.queryPublicAccounts("comp_id=? and type=? and new_msg > 0", 
					new String[] { String.valueOf(compId), String.valueOf(101) }, null);
		}
		
		// The query runs before the try, so a query failure propagates instead of being swallowed.
		try {
			return c.getCount();
		} finally {
			if (c != null)
				c.close();
		}
	}

	public int countUnreadAccounts(int compId) {
		// Counts joined rows, one per member whose new_msg is positive, so an account with three
		// such members adds 3.
		String sql = "select * from role_account as r LEFT JOIN  role_account_user as u ON r.license_id = u.license_id where u.new_msg > 0";
		
		// Only a positive compId narrows the count, and 0 or a negative value counts every
		// company. For compId 7, " and r.comp_id = 7" is appended as text rather than bound.
		if (compId > 0) {
			sql += " and r.comp_id = " + compId;
		}
		Cursor c = provider.queryRaw(sql, null);
		try {
			return c.getCount();
		} finally {
			if (c != null)
				c.close();
		}
	}

	public List listRoleAccountUsers(int compId) {
		Cursor c = null;
		Cursor c2 = null;
		List accounts = null;
		try {
			accounts = new ArrayList();
			// Accounts are ordered by type, and for each one a second query loads its members.
			c = provider.queryRoleAccounts("comp_id=?",
					new String[] { String.valueOf(compId) }, "type");

			while (c.moveToNext()) {
				UserInfo info = readRoleAccountUser(c);
				if(info != null) {
					c2 = provider.queryRoleAccountUsers("license_id=?",
							new String[] { String.valueOf(info.licenseId) }, null);
					while (c2.moveToNext()) {
						// users is created lazily, so an account with no member rows keeps
						// whatever readRoleAccountUser left and is still added.
						if(info.users == null) {
							info.users = new ArrayList<RoleAccountUser>();
						}
						RoleAccountUser member = readMember(c2);
						info.users.add(member);
					}
					accounts.add(info);
				}
			}
		} catch (Exception e) {
			// Any failure returns null rather than the accounts gathered so far.
			e.printStackTrace();
			return null;
		} finally {
			if (c != null)
				c.close();
			if (c2 != null) {
				c2.close();
			}
		}
		return accounts;
	}

	public UserInfo getRoleAccountUser(int licenseId) {
		Cursor c = null;
		Cursor c2 = null;
		UserInfo info = null;
		try {
			// Same lookup as getRoleAccountWithMember, but it loads every member of the license
			// and returns null on errors instead of throwing.
			c = provider.queryRoleAccounts("license_id=?",
					new String[] { String.valueOf(licenseId) }, null);
			if (c.moveToFirst()) {
				info = readRoleAccountUser(c);
				if(info != null) {
					c2 = provider.queryRoleAccountUsers("license_id=?",
							new String[] { String.valueOf(licenseId) }, null);
					while (c2.moveToNext()) {
						if(info.users == null) {
							info.users = new ArrayList<RoleAccountUser>();
						}
						RoleAccountUser member = readMember(c2);
						info.users.add(member);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (c != null)
				c.close();
			if (c2 != null) {
				c2.close();
			}
		}
		return info;
	}

	/**
	 * 根据公司ID获得所有角色成员(过滤相同的成员)
	 * 
	 * @param compId
	 */
	public List listDistinctMembers(int compId) {
		Cursor c = null;
		Cursor c2 = null;
		List result = new ArrayList();
		try {
			c = provider.queryRoleAccounts("comp_id=?",
					new String[] { String.valueOf(compId) }, "type");
			// Ids are gathered first so that one IN query fetches the members of all accounts,
			// instead of one query per account.
			StringBuffer licenseIds = new StringBuffer();

			while (c.moveToNext()) {
				int licenseId = c.getInt(c.getColumnIndex("license_id"));
				// A license_id of 0 is skipped.
				if (licenseId != 0) {
					licenseIds.append(licenseId).append(",");
				}
			}
			// For ids 3 and 5 the selection becomes license_id in (3,5). With no ids, no member
			// query runs and the empty result list is returned.
			if (licenseIds.length() > 0) {
				c2 = provider.queryRoleAccountUsers("license_id in ("
						+ licenseIds.substring(0, licenseIds.length() - 1) + ")", null,
						null);
				List<Integer> uids = new ArrayList<Integer>();
				while (c2.moveToNext()) {
					RoleAccountUser member = readMember(c2);
					// Duplicates are detected by uid, so the first row seen for a uid wins and
					// later rows of other licenses are dropped. contains is a linear scan, so cost
					// grows with the square of the member count.
					if (!uids.contains(member.uid)) {
						result.add(member);
						uids.add(member.uid);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (c != null)
				c.close();
			if (c2 != null)
				c2.close();
		}
		return result;
	}

	public RoleAccountUser findMemberByUid(int uid) {
		Cursor cursor = null;
		RoleAccountUser user = null;
		try {
			// Unlike findMember this ignores license_id, returning the first row for uid whatever
			// license it has, or null.
			cursor = provider.queryRoleAccountUsers("uid=?",
					new String[] { String.valueOf(uid) }, null);
			if (cursor.moveToNext()) {
				user = this.readMember(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return user;
	}
	
	/**
	 * 获得数量关联员工更新数量
	 * @param licenseId
	 */
	public int countNewMsgByLicense(int licenseId) {
		Cursor c = null;
		try {
			c = provider.queryRoleAccountUsers("new_msg > 0 and license_id=?", new String[]{String.valueOf(licenseId)}, null);
			// Counts member rows with a positive new_msg for the license. 0 is returned for a null
			// cursor or any error.
			if(c != null) {
				return c.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(c != null) {
				c.close();
			}
		}
		return 0;
	}

	/**
	 * 岗位角色
	 * @param compId
	 */
	public List listRoleAccounts(int compId) {
		Cursor c = null;
		List list = null;
		try {
			// Reads company roles. The list is created on the first row, so a company with no
			// roles, or a failed query, gives null rather than an empty list.
			c = provider.queryCompRoles("comp_id=?", new String[] { String.valueOf(compId) }, null);
			while (c.moveToNext()) {
				RoleAccount roleAccount = this.readRoleAccount(c);
				if (list == null) {
					list = new ArrayList();
				}
				if (roleAccount != null) {
					list.add(roleAccount);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return list;
	}
	/**
	 * 删除当前公司的所有岗位信息
	 * @param compId
	 */
	public boolean hasAnyRoleAccount(int compId) {
		// Deletes every company role for compId and returns the helper's result;
		// replaceRoleAccounts relies on this to clear old roles.
		return provider.deleteCompRoles("comp_id=?", new String[] { String.valueOf(compId) });
	}
	/**
	 * 根据证号获取岗位成员信息
	 */
	public List listMembersByLicense(int licenseId) {
		Cursor c = null;
		List list = null;
		try {
			// As in listRoleAccounts, null means no rows or an error.
			c = provider.queryRoleAccountUsers("license_id=?", new String[] { String.valueOf(licenseId) }, null);
			while (c.moveToNext()) {
				if (list == null) {
					list = new ArrayList();
				}
				RoleAccountUser user = this.readMember(c);
				if (user != null) {
					list.add(user);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return list;
	}
	/**
	 * Maps the row at the cursor's current position. Every listed column must be in the result
	 * set, because getColumnIndex returns -1 for a missing one.
	 */
	private RoleAccountUser readMember(Cursor c) {
		if (c == null) {
			return null;
		}

		RoleAccountUser roleAccountUser = new RoleAccountUser();

		roleAccountUser.id = c.getInt(c.getColumnIndex("id"));
		roleAccountUser.serverId = c.getInt(c.getColumnIndex("server_id"));
		roleAccountUser.uid = c.getInt(c.getColumnIndex("uid"));
		roleAccountUser.name = c.getString(c.getColumnIndex("name"));
		roleAccountUser.mobile = c.getString(c.getColumnIndex("mobile"));
		roleAccountUser.sign = c.getString(c.getColumnIndex("sign"));
		roleAccountUser.headPic = c.getString(c.getColumnIndex("headpic"));
		roleAccountUser.newMsg = c.getInt(c.getColumnIndex("new_msg"));
		roleAccountUser.licenseId = c.getInt(c.getColumnIndex("license_id"));
		roleAccountUser.isReg = c.getInt(c.getColumnIndex("is_reg"));

		return roleAccountUser;
	}
	private RoleAccount readRoleAccount(Cursor c) {
		if (c == null) {
			return null;
		}

		RoleAccount roleAccount = new RoleAccount();

		roleAccount.compId = c.getInt(c.getColumnIndex("comp_id"));
		roleAccount.licenseId = c.getInt(c.getColumnIndex("license_id"));
		roleAccount.licenseName = c.getString(c.getColumnIndex("license_name"));
		roleAccount.roleName = c.getString(c.getColumnIndex("role_name"));
		roleAccount.headPic = c.getString(c.getColumnIndex("headpic"));
		roleAccount.type = c.getInt(c.getColumnIndex("type"));
		roleAccount.status = c.getInt(c.getColumnIndex("status"));
		roleAccount.newMsg = c.getInt(c.getColumnIndex("new_msg"));
		// Dates are stored as epoch milliseconds and rebuilt into Date here, mirroring
		// roleAccountValues.
		roleAccount.createTime = new Date(c.getLong(c.getColumnIndex("create_time")));
		roleAccount.validTime = new Date(c.getLong(c.getColumnIndex("valid_time")));
		roleAccount.serverId = c.getInt(c.getColumnIndex("server_id"));
		roleAccount.userUid = c.getInt(c.getColumnIndex("user_uid"));
		roleAccount.userName = c.getString(c.getColumnIndex("user_name"));
		roleAccount.userMobile = c.getString(c.getColumnIndex("user_mobile"));

		return roleAccount;
	}
	/**
	 * Unlike readRoleAccount, this reads binding_uid and skips server_id and the user_* columns,
	 * matching what roleAccountUserValues writes.
	 */
	private UserInfo readRoleAccountUser(Cursor c) {
		if (c == null) {
			return null;
		}

		UserInfo roleAccountUser = new UserInfo();

		roleAccountUser.id = c.getInt(c.getColumnIndex("id"));
		roleAccountUser.compId = c.getInt(c.getColumnIndex("comp_id"));
		roleAccountUser.licenseId = c.getInt(c.getColumnIndex("license_id"));
		roleAccountUser.licenseName = c.getString(c.getColumnIndex("license_name"));
		roleAccountUser.type = c.getInt(c.getColumnIndex("type"));
		roleAccountUser.status = c.getInt(c.getColumnIndex("status"));
		roleAccountUser.createTime = new Date(c.getLong(c.getColumnIndex("create_time")));
		roleAccountUser.validTime = new Date(c.getLong(c.getColumnIndex("valid_time")));
		roleAccountUser.bindingUid = c.getInt(c.getColumnIndex("binding_uid"));
		roleAccountUser.newMsg = c.getInt(c.getColumnIndex("new_msg"));
		roleAccountUser.roleName = c.getString(c.getColumnIndex("role_name"));
		roleAccountUser.headPic = c.getString(c.getColumnIndex("headpic"));

		return roleAccountUser;
	}
	/**
	 * id is the local row key used by updateQualificationNewMsg, while quaId is the key used for
	 * lookup and deletion.
	 */
	private PublicAccount toQualification(Cursor c) {
		if (c == null) {
			return null;
		}

		PublicAccount qua = new PublicAccount();

		qua.id = c.getInt(c.getColumnIndex("id"));
		qua.compId = c.getInt(c.getColumnIndex("comp_id"));
		qua.quaId = c.getInt(c.getColumnIndex("qua_id"));
		qua.type = c.getInt(c.getColumnIndex("type"));
		qua.name = c.getString(c.getColumnIndex("name"));
		qua.headPic = c.getString(c.getColumnIndex("headpic"));
		qua.sign = c.getString(c.getColumnIndex("sign"));
		qua.extData = c.getString(c.getColumnIndex("ext_data"));
		qua.newMsg = c.getInt(c.getColumnIndex("new_msg"));

		return qua;
	}
	private ContentValues memberValues(RoleAccountUser roleAccountUser) {

		if (roleAccountUser == null) {
			return null;
		}

		ContentValues values = new ContentValues();

		// The local id is not included, so these values do not touch that column on insert or
		// update.
		values.put("license_id", roleAccountUser.licenseId);
		values.put("server_id", roleAccountUser.serverId);
		values.put("uid", roleAccountUser.uid);
		values.put("name", roleAccountUser.name);
		values.put("mobile", roleAccountUser.mobile);
		values.put("sign", roleAccountUser.sign);
		values.put("headpic", roleAccountUser.headPic);
		values.put("new_msg", roleAccountUser.newMsg);
		values.put("is_reg", roleAccountUser.isReg);

		return values;
	}
	private ContentValues qualificationValues(PublicAccount qua) {

		if (qua == null) {
			return null;
		}

		ContentValues values = new ContentValues();

		values.put("qua_id", qua.quaId);
		values.put("name", qua.name);
		values.put("sign", qua.sign);
		values.put("headpic", qua.headPic);
		values.put("comp_id", qua.compId);
		values.put("type", qua.type);
		values.put("ext_data", qua.extData);
		values.put("new_msg", qua.newMsg);

		return values;
	}
	private ContentValues roleAccountValues(RoleAccount roleAccount) {

		if (roleAccount == null) {
			return null;
		}

		ContentValues values = new ContentValues();
		values.put("comp_id", roleAccount.compId);
		values.put("license_id", roleAccount.licenseId);
		values.put("license_name", roleAccount.licenseName);
		values.put("role_name", roleAccount.roleName);
		values.put("headpic", roleAccount.headPic);
		values.put("type", roleAccount.type);
		values.put("status", roleAccount.status);
		values.put("new_msg", roleAccount.newMsg);
		// createTime and validTime must be non-null here, because getTime is called on them
		// without a check, unlike in roleAccountUserValues.
		values.put("create_time", roleAccount.createTime.getTime());
		values.put("valid_time", roleAccount.validTime.getTime());
		values.put("server_id", roleAccount.serverId);
		values.put("user_uid", roleAccount.userUid);
		values.put("user_name", roleAccount.userName);
		values.put("user_mobile", roleAccount.userMobile);
		return values;
	}

	private ContentValues roleAccountUserValues(UserInfo roleAccountUser) {

		if (roleAccountUser == null) {
			return null;
		}

		ContentValues values = new ContentValues();
		values.put("comp_id", roleAccountUser.compId);
		values.put("license_id", roleAccountUser.licenseId);
		values.put("license_name", roleAccountUser.licenseName);
		values.put("role_name", roleAccountUser.roleName);
		values.put("headpic", roleAccountUser.headPic);
		values.put("type", roleAccountUser.type);
		values.put("status", roleAccountUser.status);
		// Null dates are left out of the values instead of being written.
		if (roleAccountUser.createTime != null) {
			values.put("create_time", roleAccountUser.createTime.getTime());
		}
		if (roleAccountUser.validTime != null) {
			values.put("valid_time", roleAccountUser.validTime.getTime());
		}
		values.put("binding_uid", roleAccountUser.bindingUid);
		values.put("new_msg", roleAccountUser.newMsg);

		return values;
	}
	/**
	 * 插入公司角色
	 * @param roleAccount
	 */
	public long insertRoleAccount(RoleAccount roleAccount) {
		// roleAccountValues returns null for a null roleAccount, and that null is passed to the
		// helper as is.
		ContentValues values = roleAccountValues(roleAccount);
		return provider.insertCompRole(values);
	}
	/**
	 * 插入公司公共号
	 * @param qua
	 */
	public long insertQualification(PublicAccount qua) {
		// As with insertRoleAccount, a null qua reaches the helper as null values.
		ContentValues values = qualificationValues(qua);
		return provider.insertPublicAccount(values);
	}
}
