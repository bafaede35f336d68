package com.obtanex.bll.meeting;

import com.obtanex.bll.JobUserStore;
import com.obtanex.bll.request.RequestSender;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.NoticeInfo;
import com.obtanex.dal.model.aduserinfo;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserManager的子服务：企业岗位账号(license)的消息和订阅
 */
public class AdbookApi {
	final UserManager session;

	public AdbookApi(UserManager session) {
		this.session = session;
	}

	/**
	 * 取岗位账号自上次以来的推送消息，结果(61473)由LicenseResponseHandler分发
	 */
	public void loadNotices() {
		NoticeInfo jobUser = JobUserStore.loadJobUser();
		try {
			JSONObject json = new JSONObject();
			json.put("uid", jobUser.noticeId);
			json.put("lastid", DaoManager.getPreferenceStore().getString("lastlicensepushid"));
			RequestSender.postRequest(ConfigReader.getProperty("userpushapi"),
					"f=getPush&p=" + json.toString() + "&t=json", 0, 61473);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存岗位账号的客户资料(id大于0为修改)，有头像时一起上传
	 */
	public HttpResult saveCustomer(int licId, int compId, aduserinfo user, String imagePath) {
		try {
			JSONObject json = new JSONObject();
			json.put("licenseid", licId);
			json.put("compid", compId);
			json.put("id", user.id);
			json.put("name", user.name);
			json.put("mobile", user.mobileNo);
			json.put("email", user.email);
			json.put("gender", user.gender);
			// bornMonth is zero-based (as Calendar and the form keep it); no birthday goes out as ""
			json.put("birthday", user.bornYear > 0 ? user.bornYear + "-" + (user.bornMonth + 1) + "-" + user.bornDay : "");
			json.put("detail", user.detail);
			String params = "f=savecustomer&p=" + json.toString() + "&t=json";
			if (CommonUtils.isNotEmpty(imagePath)) {
				Map files = new HashMap();
				files.put("pic", new File(imagePath));
				return HttpClient.post(ConfigReader.getProperty("adbookapi"), params, files, 30 * 1000);
			}
			return HttpClient.post(ConfigReader.getProperty("adbookapi"), params);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 重新获取岗位账号所在企业的资料
	 */
	public void loadSubscriptions() {
		session.companyManager.fetchCompInfo(JobUserStore.loadJobUser().noticeType);
	}
}
