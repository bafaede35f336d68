package com.obtanex.bll.meeting;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.PublicAccount;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * UserManager的子服务：企业角色账号(license)、成员和公众号的本地数据
 */
public class DataManager {
	final UserManager session;

	public DataManager(UserManager session) {
		this.session = session;
	}

	/**
	 * 角色账号及其用户
	 */
	public UserInfo getUserInfo(int licenseId) {
		return DaoManager.getRoleAccountDao().getRoleAccountUser(licenseId);
	}

	/**
	 * 角色账号中的一个成员
	 */
	public RoleAccountUser getContactRecord(int licenseId, int uid) {
		return DaoManager.getRoleAccountDao().findMember(licenseId, uid);
	}

	/**
	 * 本人代为发言的角色账号(类型2、4)的license id
	 */
	public List<Integer> listManagerIds() {
		List<Integer> ids = new ArrayList<Integer>();
		String licenseIds = DaoManager.getRoleAccountDao().findLicenseIdsByType("2,4");
		if (licenseIds != null) {
			for (String id : licenseIds.split(","))
				ids.add(Integer.valueOf(id));
		}
		return ids;
	}

	public RoleAccountUser findRoleRecordByUser(int uid) {
		return DaoManager.getRoleAccountDao().findMemberByUid(uid);
	}

	public void updateRoleRecord(RoleAccountUser member) {
		DaoManager.getRoleAccountDao().updateMember(member);
	}

	/**
	 * 公众号
	 */
	public PublicAccount getContactRecord(int quaId) {
		return DaoManager.getRoleAccountDao().findQualification(quaId);
	}

	public boolean deleteContactRecord(PublicAccount record) {
		return DaoManager.getRoleAccountDao().deleteQualification(record.quaId);
	}

	public List getPublicAccounts(int compId) {
		return DaoManager.getRoleAccountDao().listQualifications(compId);
	}

	/**
	 * 公众号的用户id
	 */
	public List<Integer> getPublicAccountIds(int compId) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object record : getPublicAccounts(compId))
			ids.add(((PublicAccount) record).contactId);
		return ids;
	}

	public List getRoleAccounts(int compId) {
		return DaoManager.getRoleAccountDao().listRoleAccounts(compId);
	}

	public List getAccounts(int compId) {
		return DaoManager.getRoleAccountDao().listRoleAccountUsers(compId);
	}

	public List getContacts(int compId) {
		return DaoManager.getRoleAccountDao().listDistinctMembers(compId);
	}

	public int getLicenseUnreadCount(int licenseId) {
		return DaoManager.getRoleAccountDao().countNewMsgByLicense(licenseId);
	}

	/**
	 * 用户资料变化：更新各角色账号中的该成员
	 */
	public void updateUserInfo(int uid, String mobile, String userName, String headPic, String sign) {
		DaoManager.getRoleAccountDao().markRegistered(uid, mobile, userName, headPic, sign);
	}

	/**
	 * 企业资料变化：重新获取
	 */
	public void updateCompany(int compId) {
		session.companyManager.fetchCompInfo(compId);
	}
}
