package com.obtanex.bll.meeting;

import com.obtanex.dal.model.OrgTopicList;
import com.obtanex.dal.model.orgtopicinfo;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;
import com.obtanex.util.StringDigest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UserManager的子服务
 */
public class OrgTopicApi {
	final UserManager session;

	public OrgTopicApi(UserManager session) {
		this.session = session;
	}

	/**
	 * A topic: id, orgid, name, ava, content, ctime, replycount, pics.
	 */
	static orgtopicinfo parseTopic(JSONObject j) {
		orgtopicinfo t = new orgtopicinfo();
		t.id = j.optString("id");
		t.orgId = j.optInt("orgid");
		t.userName = j.optString("name");
		t.userIcon = j.optString("ava");
		t.content = j.optString("content");
		t.replyCount = j.optInt("replycount");
		try {
			t.addTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(j.optString("ctime"));
		} catch (Exception e) {
		}
		t.images = new ArrayList();
		JSONArray pics = j.optJSONArray("pics");
		for (int i = 0; pics != null && i < pics.length(); i++)
			t.images.add(pics.optString(i));
		return t;
	}

	/**
	 * Posts f=NAME with the JSON p URL-encoded (and image files) to lingxiapi. The list reply fills
	 * topics, page (orgType), pagecount (orgState), total and the topic itself; null unless st is 1.
	 */
	static OrgTopicList call(String name, JSONObject p, List paths) {
		try {
			String params = "f=" + name + "&p=" + StringDigest.digest(p.toString()) + "&t=json";
			HttpResult hr;
			if (paths != null && paths.size() > 0) {
				Map files = new HashMap();
				for (int i = 0; i < paths.size(); i++)
					files.put("pic" + i, new File((String) paths.get(i)));
				hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"), params, files, 10000);
			} else {
				hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"), params, 10000);
			}
			if (hr == null || hr.errorType != 1)
				return null;
			JSONObject reply = new JSONObject(hr.errorMessage);
			if (reply.optInt("st") != 1)
				return null;
			OrgTopicList list = new OrgTopicList();
			list.orgType = reply.optInt("page");
			list.orgState = reply.optInt("pagecount");
			list.orgCount = reply.optInt("total");
			if (reply.optJSONObject("topic") != null)
				list.orgTopic = parseTopic(reply.getJSONObject("topic"));
			list.topics = new ArrayList();
			JSONArray a = reply.optJSONArray("list");
			for (int i = 0; a != null && i < a.length(); i++)
				list.topics.add(parseTopic(a.getJSONObject(i)));
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A page of an organisation's topic board (f=orgtopic_list). */
	public OrgTopicList fetchOrgTopics(int uid, String orgId, int page, int pageSize) throws Exception {
		return call("orgtopic_list", new JSONObject().put("uid", uid).put("orgid", orgId).put("page", page).put("pagesize", pageSize), null);
	}

	/** A topic with a page of its replies (f=orgtopic_detail). */
	public OrgTopicList fetchReplies(String topicId, int page, int pageSize) {
		try {
			return call("orgtopic_detail", new JSONObject().put("uid", session.getUserId()).put("id", topicId).put("page", page).put("pagesize", pageSize), null);
		} catch (Exception e) {
			return null;
		}
	}

	/** Posts a new topic to an organisation (f=orgtopic_add). */
	public boolean postTopic(String orgId, String content, ArrayList<String> paths, int typeFrom, int extId) {
		try {
			return call("orgtopic_add", new JSONObject().put("uid", session.getUserId()).put("orgid", orgId).put("content", content)
					.put("type_from", typeFrom).put("ext_id", extId), paths) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/** Replies to a topic (f=orgtopic_add with the topic id). */
	public boolean postTopic(int orgId, String topicId, String content, ArrayList<String> paths, int typeFrom, int extId) {
		try {
			return call("orgtopic_add", new JSONObject().put("uid", session.getUserId()).put("orgid", orgId).put("id", topicId)
					.put("content", content).put("type_from", typeFrom).put("ext_id", extId), paths) != null;
		} catch (Exception e) {
			return false;
		}
	}
}
