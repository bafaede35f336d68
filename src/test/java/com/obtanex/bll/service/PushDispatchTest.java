package com.obtanex.bll.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.obtanex.bll.service.push.PushService;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.LogoutNotificationDialog;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.StandInServer;
import com.obtanex.ui.company.Session;
import com.obtanex.ui.popup.ContactRequestPrompt;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Pushes another user sends through the stand-in server, fetched as PushService's notice arrives and dispatched by AppId. */
@RunWith(RobolectricTestRunner.class)
public class PushDispatchTest {
	private static final int ME = 90015;
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<BusinessService> service;

	@Before
	public void signIn() throws Exception {
		// a config reply starts and binds push: hand out PushService's own binder as Android would
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
				Robolectric.buildService(PushService.class).create().get().onBind(null));
		StandInServer.ensureStarted();
		DaoManager.resetAll();
		LingxiApplication.getInstance().getUserManager().setUserId(ME);
		AppContext.getInstance().setPushId(ME);
		service = Robolectric.buildService(BusinessService.class).create();
	}

	@After
	public void stop() {
		service.destroy();
	}

	/** User 10001 sends a push to uid in the app's own form; then this device is told to fetch its pushes. */
	private void pushAndFetch(int uid, int appid, String content) throws Exception {
		HttpClient.post(ConfigReader.getProperty("userpushapi"), "uid=10001&touid=" + uid + "&appid=" + appid + "&content=" + URLEncoder.encode(content, "UTF-8"));
		shadowOf(app).clearBroadcastIntents();
		app.sendBroadcast(new Intent("com.obtanex.quameeting.push.message").putExtra("action", "getpush"));
		// the fetched pushes are dispatched, then the contact sync is reported (61450)
		Session.waitFor(() -> new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().anyMatch(i -> i != null && i.getIntExtra("id", 0) == 61450));
	}

	@Test
	public void chatPushReachesTheConversation() throws Exception {
		pushAndFetch(ME, 3, "{\"tinfo\":{\"ID\":7001,\"CreateId\":10001,\"content\":\"你好\",\"Topic\":\"\",\"SendType\":0,\"lid\":0,\"recordtype\":0,"
				+ "\"JDate\":\"2026-12-16 10:00:00\",\"touser\":[{\"UID\":" + ME + ",\"UName\":\"我\",\"ToUname\":\"我\",\"Url\":\"\",\"SendType\":0}]}}");
		topicinfo topic = DaoManager.getTopicDao().getTopicBySid(7001);
		assertEquals("你好", topic.message);
		assertEquals(10001, topic.createUid);
		assertEquals("演示用户", topic.createUser);
	}

	/** A message and a reply to this user's role account from a sender it has no member record for are stored and announced to its screens. */
	@Test
	public void roleAccountPushFromAnUnlistedSenderIsAnnounced() throws Exception {
		UserInfo role = new UserInfo();
		role.licenseId = ME;
		role.type = 2;
		DaoManager.getRoleAccountDao().insertRoleAccountWithUsers(role);
		String roleTopic = "com.obtanex.quameeting.ui.group.roleaccount.topic.action";

		pushAndFetch(ME, 3, "{\"tinfo\":{\"ID\":7201,\"ttype\":3,\"CreateId\":10001,\"content\":\"你好\",\"Topic\":\"\",\"SendType\":0,\"lid\":0,\"recordtype\":0,"
				+ "\"JDate\":\"2026-12-16 10:00:00\",\"touser\":[]}}");
		assertEquals("你好", DaoManager.getTopicDao().getTopicBySid(7201).message);
		assertTrue(new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().anyMatch(i -> roleTopic.equals(i.getAction())));

		pushAndFetch(ME, 4, "{\"ttype\":3,\"id\":7202,\"title\":\"\",\"content\":\"在吗\",\"SendType\":0,\"recordtype\":0,\"tid\":7201,\"pid\":0,\"lid\":0,"
				+ "\"time\":\"2026-12-16 10:01:00\",\"tinfo\":{\"touser\":[]}}");
		assertEquals("在吗", DaoManager.getTopicDao().getTopicBySid(7202).message);
		assertTrue(new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().anyMatch(i -> roleTopic.equals(i.getAction())));
	}

	/** A chat room message without a group id is still stored; one for a group this device has not stored yet also gets its notification record. */
	@Test
	public void chatRoomPushIsStoredWithOrWithoutItsGroup() throws Exception {
		String room = "{\"ttype\":20,\"title\":\"\",\"content\":\"大家好\",\"id\":8101,\"submituid\":10001,\"SendType\":0,\"recordtype\":0,\"second\":0,"
				+ "\"tid\":8001,\"pid\":0,\"lid\":0,\"time\":\"2026-12-16 10:00:00\"";
		pushAndFetch(ME, 4, room + "}");
		assertEquals("大家好", DaoManager.getTopicDao().getTopicBySid(8001).message);

		pushAndFetch(ME, 4, room.replace("8001", "8002") + ",\"extinfo\":\"55\"}");
		assertEquals("大家好", DaoManager.getTopicDao().getTopicBySid(8002).message);
		assertEquals("演示用户:大家好", DaoManager.getNotificationDao().findByTypeAndFxId(96, 55).message);
	}

	@Test
	public void friendRequestPushShowsItsPrompt() throws Exception {
		shadowOf(app).clearNextStartedActivities();
		pushAndFetch(ME, 9, "{\"userinfo\":{\"uid\":10001,\"email\":\"\",\"username\":\"李四\",\"avatar\":\"\",\"intro\":\"\",\"userphone\":\"13900090015\"},\"content\":\"我是李四\"}");
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ContactRequestPrompt.class.getName(), started.getComponent().getClassName());
		ContactRequestPrompt prompt = Robolectric.buildActivity(ContactRequestPrompt.class, started).setup().get();
		assertEquals("李四", ((TextView) prompt.findViewById(R.id.tvUserName)).getText().toString());
	}

	@Test
	public void logoutPushClosesMainOnlyForThisUser() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		pushAndFetch(ME + 1, 100, "{}");
		assertFalse(main.isFinishing());
		assertEquals(ME, LingxiApplication.getInstance().getUserManager().getUserId());

		pushAndFetch(ME, 100, "{}");
		assertTrue(main.isFinishing());
		Intent notice = shadowOf(app).getNextStartedActivity();
		assertEquals(LogoutNotificationDialog.class.getName(), app.getPackageManager().resolveActivity(notice, 0).activityInfo.name);
	}
}
