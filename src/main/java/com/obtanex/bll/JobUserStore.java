/*
 * Persists a single job user in the preference store by mapping NoticeInfo fields onto jobuser_
 * keys and setting hasJobUser to "1"; loadJobUser reverses the mapping.
 */
package com.obtanex.bll;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.NoticeInfo;

public class JobUserStore {
	public static boolean hasJobUser() {
		// Only the exact text "1" counts, and saveJobUser is the only method here that writes it.
		return DaoManager.getPreferenceStore().getString("hasJobUser").equals("1");
	}
	
	public static void saveJobUser(NoticeInfo noticeInfo) {
		// Values are stored via "" + field, so a null String field is saved as the text null.
		DaoManager.getPreferenceStore().putString("jobuser_userid", "" + noticeInfo.noticeId);
		DaoManager.getPreferenceStore().putString("jobuser_username", "" + noticeInfo.noticeTitle);
		DaoManager.getPreferenceStore().putString("jobuser_avatar", "" + noticeInfo.noticeContent);
		DaoManager.getPreferenceStore().putString("jobuser_compid", "" + noticeInfo.noticeType);
		DaoManager.getPreferenceStore().putString("jobuser_compName", "" + noticeInfo.noticeTime);
		DaoManager.getPreferenceStore().putString("hasJobUser", "1");
	}
	
	public static NoticeInfo loadJobUser() {
		NoticeInfo info = new NoticeInfo();
		// Call only after saveJobUser, because parseInt throws NumberFormatException when the
		// stored id or type text is not an integer.
		info.noticeId = Integer.parseInt(DaoManager.getPreferenceStore().getString("jobuser_userid"));
		info.noticeTitle = DaoManager.getPreferenceStore().getString("jobuser_username");
		info.noticeContent = DaoManager.getPreferenceStore().getString("jobuser_avatar");
		info.noticeType = Integer.parseInt(DaoManager.getPreferenceStore().getString("jobuser_compid"));
		info.noticeTime = DaoManager.getPreferenceStore().getString("jobuser_compName");
		return info;
	}
}
