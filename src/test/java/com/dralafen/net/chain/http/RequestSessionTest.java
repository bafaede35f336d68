package com.dralafen.net.chain.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dralafen.net.api.RequestOptions;
import com.dralafen.net.http.RequestParams;
import com.dralafen.net.http.util.AsyncTaskRunner;
import com.dralafen.net.http.util.ContentType;
import com.obtanex.ui.StandInServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** A request runs through its session's filter chain to a result, or to an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestSessionTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.ensureStarted();
	}

	static Object send(String url) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("f", "nationCode");
		params.put("p", "{}");
		return new AsyncTaskRunner(new RequestSession(new HttpEngine(), url))
				.execute(new RequestParams(null, params, new RequestOptions(new ContentType(null, false))));
	}

	@Test
	public void requestReachesItsResult() throws Exception {
		JSONObject reply = new JSONObject((String) send("http://127.0.0.1:18080/lingxiapi"));
		assertEquals("86", reply.getJSONArray("list").getJSONObject(0).getString("nation_code"));
	}

	@Test(expected = RequestExecutionException.class)
	public void unreachableServerEndsInError() throws Exception {
		send("http://127.0.0.1:1/lingxiapi");
	}
}
