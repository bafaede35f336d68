package com.obtanex.bll.meeting;

import com.obtanex.dal.model.FeedCreator;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.dal.model.FeedWrapper;
import com.obtanex.dal.model.ListPage;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;
import com.obtanex.util.StringDigest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserManager的子服务
 */
public class FeedApi {
	final UserManager session;

	public FeedApi(UserManager session) {
		this.session = session;
	}

	/**
	 * Posts f=NAME with the JSON p URL-encoded to lingxiapi. Returns the reply when st is 1, else null.
	 */
	static JSONObject call(String name, JSONObject p) {
		try {
			HttpResult hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"), "f=" + name + "&p=" + StringDigest.digest(p.toString()) + "&t=json", 10000);
			if (hr != null && hr.errorType == 1) {
				JSONObject reply = new JSONObject(hr.errorMessage);
				if (reply.optInt("st") == 1)
					return reply;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	static FeedCreator parseUser(JSONObject u) {
		FeedCreator c = new FeedCreator();
		c.creatorId = u.optInt("uid");
		c.creatorName = u.optString("name");
		c.creatorAvatar = u.optString("ava");
		return c;
	}

	static ArrayList parseUsers(JSONArray a) {
		ArrayList l = new ArrayList();
		for (int i = 0; a != null && i < a.length(); i++)
			l.add(parseUser(a.optJSONObject(i)));
		return l;
	}

	/**
	 * One cooperation item: id, csid, title, content, ctime, creator, pics, likes, notice and
	 * replys (items of the same form).
	 */
	static FeedItemInfo parseFeed(JSONObject j) {
		FeedItemInfo f = new FeedItemInfo();
		f.id = j.optInt("id");
		f.cSid = j.optInt("csid");
		f.title = j.optString("title");
		f.content = j.optString("content");
		try {
			f.postTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(j.optString("ctime"));
		} catch (Exception e) {
		}
		f.creator = parseUser(j.optJSONObject("creator") != null ? j.optJSONObject("creator") : new JSONObject());
		f.userName = f.creator.creatorName;
		JSONArray pics = j.optJSONArray("pics");
		for (int i = 0; pics != null && i < pics.length(); i++)
			f.pictureList.add(pics.optString(i));
		f.likeUsers = parseUsers(j.optJSONArray("likes"));
		f.likeUsersCount = f.likeUsers.size();
		f.noticeUsers = parseUsers(j.optJSONArray("notice"));
		JSONArray replys = j.optJSONArray("replys");
		for (int i = 0; replys != null && i < replys.length(); i++)
			f.replys.add(parseFeed(replys.optJSONObject(i)));
		f.replysCount = f.replys.size();
		return f;
	}

	/** A page of the cooperation items of sid (f=feed_list). */
	public ListPage getFeedPage(int uid, int sid, int page) throws JSONException {
		JSONObject reply = call("feed_list", new JSONObject().put("uid", uid).put("csid", sid).put("page", page).put("pagesize", 10));
		if (reply == null)
			return null;
		ListPage result = new ListPage();
		result.curPage = page;
		result.total = reply.optInt("total");
		result.items = new ArrayList();
		JSONArray list = reply.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++)
			result.items.add(parseFeed(list.getJSONObject(i)));
		return result;
	}

	/** One item with its replies (f=feed_detail). */
	public FeedItemInfo getFeedItem(int feedId) throws JSONException {
		JSONObject reply = call("feed_detail", new JSONObject().put("uid", session.getUserId()).put("id", feedId));
		return reply == null ? null : parseFeed(reply.getJSONObject("feed"));
	}

	/** Creates an item for sid and notes the people to notify (f=feed_add). */
	public FeedItemInfo createFeed(int uid, int sid, String title, String content, List recipients, List images) throws JSONException {
		JSONArray notice = new JSONArray();
		for (int i = 0; recipients != null && i < recipients.size(); i++) {
			FeedCreator r = (FeedCreator) recipients.get(i);
			notice.put(new JSONObject().put("uid", r.creatorId).put("name", r.creatorName));
		}
		JSONObject reply = PhotoApi.upload("feed_add", new JSONObject().put("uid", uid).put("csid", sid).put("title", title)
				.put("content", content).put("notice", notice), images);
		return reply == null ? null : parseFeed(reply.getJSONObject("feed"));
	}

	/** Praises an item; the wrapper carries st, msg and the item as it now stands (f=feed_praise). */
	public FeedWrapper praiseFeed(int feedId) {
		FeedWrapper wrapper = new FeedWrapper();
		try {
			HttpResult hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"), "f=feed_praise&p="
					+ new JSONObject().put("uid", session.getUserId()).put("id", feedId) + "&t=json", 10000);
			if (hr == null || hr.errorType != 1)
				return null;
			JSONObject reply = new JSONObject(hr.errorMessage);
			wrapper.wrapperId = reply.optInt("st");
			wrapper.wrapperText = reply.optString("msg");
			if (reply.optJSONObject("feed") != null)
				wrapper.feedItem = parseFeed(reply.getJSONObject("feed"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return wrapper;
	}

	/** Replies to an item (f=feed_reply); returns the reply. */
	public FeedItemInfo postReply(int uid, int feedId, int sid, String content, List images) {
		try {
			JSONObject reply = PhotoApi.upload("feed_reply", new JSONObject().put("uid", uid).put("id", feedId).put("csid", sid)
					.put("content", content), images);
			return reply == null ? null : parseFeed(reply.getJSONObject("feed"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
