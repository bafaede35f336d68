package com.obtanex.common.count;

import android.content.Context;

import com.obtanex.common.count.OpenUDID.OpenUDID_manager;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.StringDigest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * Sends a usage session (its length in seconds) and batches of events to the stats address
 * ("postclassname"), tagged with the app key, channel and open UDID, on a worker thread.
 */
class SessionReporter {
	private Context context;
	private String appKey;
	private String channel;
	private long sessionStart;
	private int seconds;

	void setContext(Context context) {
		this.context = context;
	}

	void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	void setChannel(String channel) {
		this.channel = channel;
	}

	synchronized void start() {
		sessionStart = System.currentTimeMillis();
		seconds = 0;
	}

	synchronized void accumulate(int intervalSeconds) {
		seconds += intervalSeconds;
	}

	/** Ends the session: the last seconds are added and the session is sent. */
	synchronized void flush(int intervalSeconds) {
		seconds += intervalSeconds;
		try {
			JSONObject session = header("session");
			session.put("start", sessionStart);
			session.put("duration", seconds);
			send(session);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void upload(List events) {
		try {
			JSONObject batch = header("event");
			JSONArray list = new JSONArray();
			for (Iterator i = events.iterator(); i.hasNext();) {
				StatEvent event = (StatEvent) i.next();
				JSONObject item = new JSONObject();
				item.put("name", event.name);
				item.put("count", event.count);
				item.put("value", event.value);
				if (event.params != null) {
					item.put("params", new JSONObject(event.params));
				}
				list.put(item);
			}
			batch.put("data", list);
			send(batch);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private JSONObject header(String type) throws Exception {
		JSONObject json = new JSONObject();
		json.put("type", type);
		json.put("appkey", appKey);
		json.put("channel", channel);
		json.put("udid", OpenUDID_manager.getOpenUDID());
		return json;
	}

	private void send(final JSONObject json) {
		new Thread() {
			public void run() {
				try {
					HttpClient.post(ConfigReader.getProperty("postclassname"),
							"f=saveStat&p=" + StringDigest.digest(json.toString()) + "&t=json", 10000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
