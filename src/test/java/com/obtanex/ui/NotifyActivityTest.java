package com.obtanex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.MessageDispatcher;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.quameeting.R;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.ui.chatroom.ThemeDiscussTest;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.NotificationHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A tapped message notification opens the conversation it tells of. */
@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest {

	@After
	public void signOut() {
		DaoManager.resetAll();
	}

	@Test
	public void ofTwoNotificationsTheOlderOpensItsOwnConversation() throws Exception {
		UserManager user = SignedIn.user();
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		int[] topics = new int[2];
		Notification[] notes = new Notification[2];
		for (int i = 0; i < 2; i++) {
			topics[i] = (int) user.topicService.sendToUsers(1, new ArrayList(), "话题" + i, "内容" + i, 0, 0, 1);
			// a post arrives in each thread, notified as MessageDispatcher does (message type 2, the thread's id)
			NotificationHelper.showMessageNotification(app, R.drawable.logo_linphone_57x57, "张三:回复" + i, "一刻会议通知", "张三:回复" + i,
					NotifyActivity.class.getName(), 2, topics[i], 1);
			notes[i] = shadowOf(manager).getNotification(0);
		}
		for (int i = 0; i < 2; i++) {
			NotifyActivity tapped = Robolectric.buildActivity(NotifyActivity.class, shadowOf(notes[i].contentIntent).getSavedIntent()).setup().get();
			Intent open = shadowOf(tapped).getNextStartedActivity();
			assertEquals(NewDialogActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(topics[i], open.getIntExtra("main_topic_id", 0));
		}
		// a meeting's notification whose id is the older topic's opens that meeting, not the topic
		NotificationHelper.showMessageNotification(app, R.drawable.logo_linphone_57x57, "会议", "一刻会议通知", "会议",
				NotifyActivity.class.getName(), 2, topics[0], 30);
		NotifyActivity meeting = Robolectric.buildActivity(NotifyActivity.class, shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent()).setup().get();
		assertEquals(topics[0], shadowOf(meeting).getNextStartedActivity().getIntExtra("meetingid_key", 0));
	}

	@Test
	public void chatNotificationsOfTwoPartnersOpenEachOnesConversation() throws Exception {
		SignedIn.user();
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification[] notes = new Notification[2];
		for (int i = 0; i < 2; i++) {
			// contact 7 + i (its local row numbered apart from its user id) writes from his phone; mine fetches it and takes it as the app does
			DaoManager.getContactDao().saveContact(ThemeDiscussTest.contact(7 + i, "联系人" + i));
			HttpClient.post(ConfigReader.getProperty("lingxiapi"), "f=AddTopic&p={\"uid\":" + (7 + i) + ",\"appid\":4,\"ttype\":0,\"lid\":1,\"recordtype\":0,\"Content\":\"你好\",\"touser\":[{\"uid\":1,\"uname\":\"我\"}]}&t=json");
			JSONObject push = new JSONObject(HttpClient.post(ConfigReader.getProperty("userpushapi"), "f=getPush&p={\"uid\":1}&t=json").errorMessage).getJSONArray("rt").getJSONObject(0);
			new MessageDispatcher((Application) app, null, LingxiApplication.getInstance().getUserManager(), null).dispatch(app, null, push.getInt("AppId"), push);
			notes[i] = shadowOf(manager).getNotification(0);
		}
		for (int i = 0; i < 2; i++) {
			NotifyActivity tapped = Robolectric.buildActivity(NotifyActivity.class, shadowOf(notes[i].contentIntent).getSavedIntent()).setup().get();
			Intent open = shadowOf(tapped).getNextStartedActivity();
			assertEquals(NewDialogActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(7 + i, ((DialogUserVo) open.getParcelableExtra("dialog_user_vo")).id);
		}
		// once that conversation is deleted, its notification opens nothing and closes
		Intent tap = shadowOf(notes[0].contentIntent).getSavedIntent();
		DaoManager.getTopicDao().deleteTopic(Integer.parseInt(tap.getStringExtra("rid")));
		NotifyActivity gone = Robolectric.buildActivity(NotifyActivity.class, tap).setup().get();
		assertNull(shadowOf(gone).getNextStartedActivity());
		assertTrue(gone.isFinishing());
	}

	@Test
	public void aSecondFriendRequestsNotificationOpensThatRequest() {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (String json : new String[] { "{\"content\":\"我是李四\"}", "{\"content\":\"我是王五\"}" })
			// as PushDispatcher notifies each friend request
			NotificationHelper.showNotification(app, 2, null, "好友请求", new Intent("com.obtanex.ui.popup.ContactRequestPrompt")
					.addCategory(Intent.CATEGORY_DEFAULT).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("json", json));
		assertEquals("{\"content\":\"我是王五\"}", shadowOf(shadowOf(manager).getNotification(2).contentIntent).getSavedIntent().getStringExtra("json"));
	}
}
