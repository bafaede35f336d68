package com.obtanex.bll.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.BusinessService;
import com.obtanex.bll.service.incall.ListenPhoneStateService;
import com.obtanex.bll.service.push.PushService;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.ui.LingxiApplication;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system broadcasts the manifest's receivers take: boot, connectivity, incoming SMS. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private static final int ME = 90021, SENDER = 90022;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() {
		DaoManager.resetAll();
		UserManager user = LingxiApplication.getInstance().getUserManager();
		user.setUserId(ME);
		user.saveSetting("username", "我");
		AppContext.getInstance().setPushId(ME);
	}

	@Test
	public void bootStartsTheServicesAndConnectivityRestartsPush() {
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent core = shadowOf(app).getNextStartedService();
		assertEquals(BusinessService.class.getName(), app.getPackageManager().resolveService(core, 0).serviceInfo.name);
		shadowOf(app).getNextStartedService(); // the app list service the code names: none is installed
		assertEquals(ListenPhoneStateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent push = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), push.getComponent().getClassName());
		assertEquals("obtanex.START", push.getAction());
		assertEquals(ME, push.getIntExtra("obtanex", 0));
	}

	/** A GSM SMS-DELIVER PDU in UCS-2, as the radio hands it over. */
	private static byte[] pdu(String from, String text) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(new byte[] { 0, 4, (byte) from.length(), (byte) 0x91 });
		String digits = from.length() % 2 == 1 ? from + "F" : from;
		for (int i = 0; i < digits.length(); i += 2)
			b.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		b.write(new byte[] { 0, 8, 0x62, 0x21, 0x61, 0x21, 0, 0, 0 });
		byte[] ud = text.getBytes("UTF-16BE");
		b.write(ud.length);
		b.write(ud);
		return b.toByteArray();
	}

	private void sms(String text) throws Exception {
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu("8613900090022", text) }));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void smsFromKnownSenderLandsInItsTopic() throws Exception {
		contactinfo sender = new contactinfo();
		sender.sid = SENDER;
		sender.mobile = "13900090022";
		sender.name = "王五";
		DaoManager.getContactDao().saveContact(sender);

		sms("明天开会");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		int topic = sent.get(sent.size() - 1).getIntExtra("topicid", 0);
		assertEquals(SENDER, sent.get(sent.size() - 1).getIntExtra("userid", 0));
		assertEquals("明天开会", DaoManager.getTopicDao().getTopicById(topic).message);

		sms("好的");
		List<topicinfo> replies = DaoManager.getTopicDao().listChatTopics(SENDER, ME, 0, 0, 10);
		assertEquals(1, replies.size());
		assertEquals("好的", replies.get(0).message);
		assertEquals(topic, replies.get(0).ltid);

		// a colon early in a plain text names no topic code: the text is kept in the chat as it came
		sms("注意:三点开会");
		replies = DaoManager.getTopicDao().listChatTopics(SENDER, ME, 0, 0, 10);
		assertEquals(2, replies.size());
		assertTrue(replies.stream().anyMatch(r -> "注意:三点开会".equals(r.message)));
	}
}
