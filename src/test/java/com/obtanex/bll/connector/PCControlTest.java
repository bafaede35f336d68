package com.obtanex.bll.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.obtanex.bll.service.BusinessService;
import com.obtanex.bll.service.push.PushService;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.httpreqinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.StandInServer;
import com.obtanex.ui.company.Session;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;

import java.net.URLEncoder;
import java.util.Date;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** PC control switched on in settings: the poller fetches what the PC queued (a message, a reply into its own topic, a reply into a topic new to the phone) and the phone sends it. */
@RunWith(RobolectricTestRunner.class)
public class PCControlTest {
	private static final int ME = 90018, TO = 90019;

	@Test
	public void pollerSendsTheMessageThePCQueued() throws Exception {
		StandInServer.ensureStarted();
		Application app = RuntimeEnvironment.getApplication();
		// a config reply starts and binds push: hand out PushService's own binder as Android would
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
				Robolectric.buildService(PushService.class).create().get().onBind(null));
		DaoManager.resetAll();
		LingxiApplication.getInstance().getUserManager().setUserId(ME);
		AppContext.getInstance().setPushId(ME);
		ServiceController<BusinessService> queue = Robolectric.buildService(BusinessService.class).create();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// the PC queues a message to a contact for this phone to send
		String message = "{\"tid\":0,\"Content\":\"来自电脑\",\"touser\":[{\"uid\":\"" + TO + "\",\"uname\":\"赵六\",\"SendType\":\"0\",\"phone\":\"13900090019\"}]}";
		HttpClient.post(ConfigReader.getProperty("pccontrolserver"), "uid=" + ME + "&touid=" + ME + "&appid=4&content=" + URLEncoder.encode(message, "UTF-8"));
		// and a reply into a topic the phone has
		contactinfo me = new contactinfo();
		me.sid = ME;
		long topic = LingxiApplication.getInstance().getUserManager().addTopic("" + TO, "@赵六", "项目讨论", "", 0, 0, new Date(), 0, 1, me);
		topicinfo held = DaoManager.getTopicDao().getTopicById(topic);
		held.sid = 90020; // the topic's id on the server
		DaoManager.getTopicDao().updateTopic(held);
		String reply = "{\"tid\":" + topic + ",\"Content\":\"电脑回复到话题\",\"touser\":[]}";
		HttpClient.post(ConfigReader.getProperty("pccontrolserver"), "uid=" + ME + "&touid=" + ME + "&appid=4&content=" + URLEncoder.encode(reply, "UTF-8"));
		// and a reply into a topic the phone doesn't have yet (server id 90021), which the phone creates from tinfo
		String member = "{\"UID\":" + TO + ",\"ToUname\":\"赵六\",\"UName\":\"赵六\",\"SendType\":0,\"Url\":\"\",\"uMobile\":\"13900090019\",\"intro\":\"\",\"email\":\"\"}";
		String fresh = "{\"tid\":99999,\"Content\":\"电脑回复到新话题\",\"touser\":[],\"tinfo\":{\"CreateId\":" + TO + ",\"touser\":[" + member + "],\"Topic\":\"新话题\",\"content\":\"\","
				+ "\"recordtype\":0,\"JDate\":\"2026-12-16 10:00:00\",\"ID\":90021,\"SendType\":0,\"uname\":\"赵六\",\"avatar\":\"\"}}";
		HttpClient.post(ConfigReader.getProperty("pccontrolserver"), "uid=" + ME + "&touid=" + ME + "&appid=4&content=" + URLEncoder.encode(fresh, "UTF-8"));

		main.showSetting();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.setting_view).findViewById(R.id.control_web_btn).performClick();
		Session.waitFor(() -> DaoManager.getTopicDao().getChatTopic(ME, TO) != null);
		assertEquals("来自电脑", DaoManager.getTopicDao().getChatTopic(ME, TO).message);
		main.findViewById(R.id.setting_view).findViewById(R.id.control_web_btn).performClick();
		// switched off (under Robolectric's clock the poller fills the queue without pause), the queue sends on: each
		// reply reached the server into its server topic (tid, pid) as sent
		assertTrue(sent(app, "电脑回复到话题").data.contains("\"tid\":90020,\"pid\":90020"));
		assertTrue(sent(app, "电脑回复到新话题").data.contains("\"tid\":90021,\"pid\":90021"));
		// and lands in its own topic on the phone (ltid), the new one keeping its server id
		topicinfo replied = (topicinfo) DaoManager.getTopicDao().listTopicsPage((int) topic, 0, 0, 0, 0, 10, 0).get(0);
		assertEquals("电脑回复到话题", replied.message);
		replied = (topicinfo) DaoManager.getTopicDao().listTopicsPage(DaoManager.getTopicDao().getTopicBySid(90021).id, 0, 0, 0, 0, 10, 0).get(0);
		assertEquals("电脑回复到新话题", replied.message);
		queue.destroy();
	}

	/** The queued request that carried text, once the server answered it (its broadcast), behind the poller's requests still queued (up to six waits). */
	private static httpreqinfo sent(Application app, String text) throws Exception {
		httpreqinfo[] sent = new httpreqinfo[1];
		for (int i = 0; i < 6 && sent[0] == null; i++) try { Session.waitFor(() -> {
			for (Intent b : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) // a copy: the queue's thread still broadcasts
				if (b.getParcelableExtra("httpreqinfo") instanceof httpreqinfo && ((httpreqinfo) b.getParcelableExtra("httpreqinfo")).data.contains(text)
						&& ((HttpResult) b.getParcelableExtra("HttpResult")).errorType == 1)
					sent[0] = (httpreqinfo) b.getParcelableExtra("httpreqinfo");
			return sent[0] != null;
		}); } catch (AssertionError stillQueued) {}
		return sent[0];
	}
}
