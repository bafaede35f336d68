package com.obtanex.bll.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.httpreqinfo;
import com.obtanex.util.HttpResult;

import org.json.JSONException;

/**
 * 企业岗位账号(license)类请求结果的处理(61473、61479、61480、61489)
 * 
 * 岗位账号的推送消息与本人的一样分发，并记下已取到的最大消息id。
 */
public class LicenseResponseHandler {
	private PushDispatcher pushDispatcher;

	public LicenseResponseHandler(Application application, DaoManager daoManager,
			UserManager userManager, NetMessageDispatcher dispatcher) {
		pushDispatcher = new PushDispatcher(application, daoManager, userManager, dispatcher);
	}

	public void dispatchResult(Context context, Intent intent, int type,
			HttpResult result, httpreqinfo req) throws JSONException {
		if (result.errorType != 1)
			return;
		int lastId = pushDispatcher.dispatchPushResult(context, intent, result);
		if (lastId > 0) {
			DaoManager.getPreferenceStore().putString("lastlicensepushid", "" + lastId);
		}
	}
}
