package com.obtanex.bll.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.httpreqinfo;
import com.obtanex.util.HttpResult;
import com.obtanex.util.Logger;

/**
 * 企业席位(license)类请求结果的处理(61473、61479、61480、61489)
 * 
 * 目前客户端没有以这些编号发出的请求，结果只记录日志。
 */
public class LicenseResponseHandler {

	public LicenseResponseHandler(Application application, DaoManager daoManager,
			UserManager userManager, NetMessageDispatcher dispatcher) {
	}

	public void dispatchResult(Context context, Intent intent, int type,
			HttpResult result, httpreqinfo req) {
		Logger.info("LicenseResponseHandler", type + ":" + result.errorMessage);
	}
}
