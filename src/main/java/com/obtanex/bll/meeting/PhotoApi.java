package com.obtanex.bll.meeting;

import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.dal.model.FeedWrapper;
import com.obtanex.dal.model.ListPage;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;
import com.obtanex.util.StringDigest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserManager的子服务
 */
public class PhotoApi {
	final UserManager session;

	public PhotoApi(UserManager session) {
		this.session = session;
	}

	/** The album that sendMessage posts to; set by the screen that uploads. */
	public int albumId;

	/** Posts f=NAME with p and each picture as the file part picN (as AppendUpload does); the reply when st is 1, else null. */
	static JSONObject upload(String name, JSONObject p, List<String> images) {
		if (images == null || images.isEmpty())
			return FeedApi.call(name, p);
		try {
			Map files = new HashMap();
			for (int i = 0; i < images.size(); i++)
				files.put("pic" + i, new File(images.get(i)));
			HttpResult hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"), "f=" + name + "&p=" + StringDigest.digest(p.toString()) + "&t=json", files, 30000);
			JSONObject reply = hr != null && hr.errorType == 1 ? new JSONObject(hr.errorMessage) : null;
			return reply != null && reply.optInt("st") == 1 ? reply : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A page of the album's photos (f=photo_list); pageSize is the number of pages. */
	public ListPage loadPhotoPage(int albumId, int pageSize, int page) {
		try {
			JSONObject reply = FeedApi.call("photo_list", new JSONObject().put("uid", session.getUserId()).put("csid", albumId).put("page", page).put("pagesize", pageSize));
			if (reply == null)
				return null;
			ListPage result = new ListPage();
			result.curPage = page;
			result.total = reply.optInt("total");
			result.totalPage = result.pageSize = Math.max(1, (result.total + pageSize - 1) / pageSize);
			result.items = new ArrayList();
			JSONArray list = reply.optJSONArray("list");
			for (int i = 0; list != null && i < list.length(); i++)
				result.items.add(FeedApi.parseFeed(list.getJSONObject(i)));
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** One photo with its likes and replies (f=photo_detail). */
	public FeedItemInfo getPhotoDetail(int photoId, int albumId) {
		try {
			JSONObject reply = FeedApi.call("photo_detail", new JSONObject().put("uid", session.getUserId()).put("id", photoId).put("csid", albumId));
			return reply == null ? null : FeedApi.parseFeed(reply.getJSONObject("feed"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Praises a photo (f=photo_praise): st, msg and the photo as it now stands. */
	public FeedWrapper praisePhoto(int photoId, int albumId) {
		try {
			JSONObject reply = FeedApi.call("photo_praise", new JSONObject().put("uid", session.getUserId()).put("id", photoId).put("csid", albumId));
			if (reply == null)
				return null;
			FeedWrapper wrapper = new FeedWrapper();
			wrapper.wrapperId = reply.optInt("st");
			wrapper.wrapperText = reply.optString("msg");
			wrapper.feedItem = FeedApi.parseFeed(reply.getJSONObject("feed"));
			return wrapper;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Replies to a photo with text and its pictures uploaded (f=photo_reply); returns the reply. */
	public FeedItemInfo sendReply(int photoId, int albumId, String content, List<String> images) {
		try {
			JSONObject reply = upload("photo_reply", new JSONObject().put("uid", session.getUserId()).put("id", photoId).put("csid", albumId)
					.put("content", content), images);
			return reply == null ? null : FeedApi.parseFeed(reply.getJSONObject("feed"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Uploads a photo file with its text to albumId (f=photo_add). */
	public FeedItemInfo sendMessage(String title, String content, List<String> images) {
		try {
			JSONObject reply = upload("photo_add", new JSONObject().put("uid", session.getUserId()).put("csid", albumId).put("title", title)
					.put("content", content), images);
			return reply == null ? null : FeedApi.parseFeed(reply.getJSONObject("feed"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
