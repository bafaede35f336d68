package com.obtanex.bll;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.NoticeInfo;

public class JobUserStore {
	public static boolean hasJobUser() {
		// hasJobUser is written last in saveJobUser, so a "1" here means the five job user fields
		// were written first.
		return DaoManager.getNoticeDao().get("hasJobUser").equals("1");
	}
	
	public static void saveJobUser(NoticeInfo noticeInfo) {
		// The "" + prefix turns a null field into the text "null", which loadJobUser then returns
		// as a string.
		DaoManager.getNoticeDao().put("jobuser_userid", "" + noticeInfo.noticeId);
		DaoManager.getNoticeDao().put("jobuser_username", "" + noticeInfo.noticeTitle);
		DaoManager.getNoticeDao().put("jobuser_avatar", "" + noticeInfo.noticeContent);
		DaoManager.getNoticeDao().put("jobuser_compid", "" + noticeInfo.noticeType);
		DaoManager.getNoticeDao().put("jobuser_compName", "" + noticeInfo.noticeTime);
		DaoManager.getNoticeDao().put("hasJobUser", "1");
	}
	
	public static NoticeInfo loadJobUser() {
		NoticeInfo info = new NoticeInfo();
		// parseInt throws NumberFormatException when the stored text is not a number. Check
		// hasJobUser first.
		info.noticeId = Integer.parseInt(DaoManager.getNoticeDao().get("jobuser_userid"));
		info.noticeTitle = DaoManager.getNoticeDao().get("jobuser_username");
		info.noticeContent = DaoManager.getNoticeDao().get("jobuser_avatar");
		info.noticeType = Integer.parseInt(DaoManager.getNoticeDao().get("jobuser_compid"));
		info.noticeTime = DaoManager.getNoticeDao().get("jobuser_compName");
		return info;
	}
}
