package com.obtanex.bll.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.aduserinfo;
import com.obtanex.dal.model.httpreqinfo;
import com.obtanex.util.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组/企业类请求结果的处理(61453-61488)
 */
public class GroupResponseHandler {
	private Application application;
	private UserManager userManager;
	private NetMessageDispatcher dispatcher;

	public GroupResponseHandler(Application application, DaoManager daoManager,
			UserManager userManager, NetMessageDispatcher dispatcher) {
		this.application = application;
		this.userManager = userManager;
		this.dispatcher = dispatcher;
	}

	/**
	 * 用户信息JSON转为aduserinfo
	 */
	public static aduserinfo parseAdUser(String msg) throws JSONException {
		JSONObject json = new JSONObject(msg);
		aduserinfo user = new aduserinfo();
		user.uid = json.optInt("uid", json.optInt("UID"));
		user.userName = json.optString("username", json.optString("Name"));
		user.mobileNo = json.optString("phone", json.optString("MobiNo"));
		user.headPic = json.optString("avatar", json.optString("Url"));
		user.email = json.optString("email");
		user.sign = json.optString("intro");
		return user;
	}

	public void dispatchResult(Context context, Intent intent, int type,
			HttpResult result, httpreqinfo req) throws JSONException {
		if (result.errorType != 1)
			return;
		JSONObject json = new JSONObject(result.errorMessage);
		// 61488: getCompInfo，保存企业信息
		if (type == 61488 && json.getInt("st") == 1) {
			JSONObject info = json.getJSONObject("info");
			CompanyInfo comp = DaoManager.getCompanyGroupDao().getCompany(info.getInt("compid"));
			boolean isNew = comp == null;
			if (isNew) {
				comp = new CompanyInfo();
				comp.compId = info.getInt("compid");
			}
			comp.compName = info.optString("name");
			comp.compIcon = info.optString("icon");
			comp.compSign = info.optString("sign");
			comp.createUid = info.optInt("createuid");
			if (isNew)
				DaoManager.getCompanyGroupDao().insertCompany(comp);
			else
				DaoManager.getCompanyGroupDao().updateCompany(comp);
		}
	}
}
