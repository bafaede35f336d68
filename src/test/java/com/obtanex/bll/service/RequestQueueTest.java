package com.obtanex.bll.service;

import com.obtanex.ui.StandInServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.request.RequestSender;
import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.HttpResult;
import com.obtanex.util.Md5Util;
import com.obtanex.util.SignUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

/** The request queue run by the core service, against the stand-in server on 127.0.0.1:18080. */
@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {
	private ServiceController<BusinessService> service;

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.ensureStarted();
	}

	@Before
	public void startService() {
		service = Robolectric.buildService(BusinessService.class).create();
	}

	@After
	public void stopService() {
		service.destroy();
	}

	static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	@Test
	public void queuedRequestReachesItsHandler() throws Exception {
		UserManager manager = LingxiApplication.getInstance().getUserManager();
		manager.fetchNationCode();
		waitFor(() -> manager.getNationCodes() != null);
		List codes = manager.getNationCodes();
		assertEquals("86", ((String[]) codes.get(0))[1]);
	}

	@Test
	public void failedRequestLandsInErrorQueue() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		HttpResult[] result = new HttpResult[1];
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getIntExtra("id", 0) == 61493)
					result[0] = intent.getParcelableExtra("HttpResult");
			}
		}, new IntentFilter("com.obtanex.quameeting.corporation.broadcast.net"), Context.RECEIVER_NOT_EXPORTED);
		RequestSender.postRequest("http://127.0.0.1:1/lingxiapi", "f=nationCode&p={}&t=json", 0, 61493);
		waitFor(() -> result[0] != null);
		assertEquals(2, result[0].errorType);
		Cursor log = app.getContentResolver().query(lingxiprovider.netQueueLogUri, null, null, null, null);
		assertTrue(log.moveToFirst());
		log.close();
	}

	@Test
	public void signatureCoversTheFinishedParameterString() {
		SignUtil.setCheckCode("c0ffee");
		String params = "f=getUInfo&p=abc&t=json&k=GET_UINFO_API_KEY";
		assertEquals(Md5Util.md5Hex(params + "c0ffee"), SignUtil.sign(params));
		assertNotEquals(SignUtil.sign(params), SignUtil.sign(params.replace("abc", "abd")));
	}
}
