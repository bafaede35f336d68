package com.obtanex.bll;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.NoticeInfo;

public class JobUserStore {
	public static boolean hasJobUser() {
		// hasJobUser is written last in saveJobUser, so a "1" here means the five job user fields
		// were written first.
		return DaoManager.getNoticeDao().getString("hasJobUser").equals("1");
	}
	
	public static void saveJobUser(NoticeInfo noticeInfo) {
		// The "" + prefix turns a null field into the text "null", which loadJobUser then returns
		// as a string.
		DaoManager.getNoticeDao().putString("jobuser_userid", "" + noticeInfo.noticeId);
		DaoManager.getNoticeDao().putString("jobuser_username", "" + noticeInfo.noticeTitle);
		DaoManager.getNoticeDao().putString("jobuser_avatar", "" + noticeInfo.noticeContent);
		DaoManager.getNoticeDao().putString("jobuser_compid", "" + noticeInfo.noticeType);
		DaoManager.getNoticeDao().putString("jobuser_compName", "" + noticeInfo.noticeTime);
		DaoManager.getNoticeDao().putString("hasJobUser", "1");
	}
	
	public static NoticeInfo loadJobUser() {
		NoticeInfo info = new NoticeInfo();
		// parseInt throws NumberFormatException when the stored text is not a number. Check
		// hasJobUser first.
		info.noticeId = Integer.parseInt(DaoManager.getNoticeDao().getString("jobuser_userid"));
		info.noticeTitle = DaoManager.getNoticeDao().getString("jobuser_username");
		info.noticeContent = DaoManager.getNoticeDao().getString("jobuser_avatar");
		info.noticeType = Integer.parseInt(DaoManager.getNoticeDao().getString("jobuser_compid"));
		info.noticeTime = DaoManager.getNoticeDao().getString("jobuser_compName");
		return info;
	}
}
