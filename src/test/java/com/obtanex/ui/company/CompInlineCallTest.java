package com.obtanex.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.incall.ModifyPhoneStateService;
import com.obtanex.bll.service.push.Broker;
import com.obtanex.bll.service.push.PushService;
import com.obtanex.bll.sip.SipClient;
import com.obtanex.bll.sip.SipClientHolder;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.StandInServer;
import com.obtanex.util.SignUtil;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.linphone.LinphoneService;
import org.linphone.core.LinphoneCall;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

/** The inline call from the company directory: its overlay, the PSTN path when the colleague's phone does not answer, the network call when it answers online. */
@RunWith(RobolectricTestRunner.class)
public class CompInlineCallTest {
	private static final int COLLEAGUE = 90020;
	private final BlockingQueue<String> colleaguePhone = new LinkedBlockingQueue<String>();

	/** Runs the main looper a frame at a time, its clock slower than the real one (the PSTN fallback waits 3 s on it). */
	private static void until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The call button of the colleague's row; the phone-state service it starts shows the overlay. */
	private static CompInlineCallFloatWindow call(Application app, View callButton) throws Exception {
		shadowOf(app).clearStartedServices();
		callButton.performClick();
		Robolectric.buildService(ModifyPhoneStateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		until(() -> CompInlineCallFloatWindow.instance != null && CompInlineCallFloatWindow.instance.rootView != null);
		return CompInlineCallFloatWindow.instance;
	}

	@Test
	public void colleagueIsCalledByThePhoneLineThenOverTheNetwork() throws Exception {
		// the overlay's ringing animation repeats until the call connects: its frames run only when the clock moves
		ShadowChoreographer.setPaused(true);
		Application app = RuntimeEnvironment.getApplication();
		int port = Broker.ensureStarted();
		// the push service the app starts and binds, connected to the broker the config reply names
		ServiceController<PushService> push = Robolectric.buildService(PushService.class,
				new Intent(app, PushService.class).setAction("obtanex.START").putExtra("obtanex", 10001));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class), push.get().onBind(null));
		// signed in as Session.signIn() does
		StandInServer.ensureStarted();
		DaoManager.resetAll();
		UserManager user = LingxiApplication.getInstance().getUserManager();
		user.setUserId(10001);
		AppContext.getInstance().setPushId(10001);
		user.saveSetting("phone", "13800000000");
		SignUtil.setCheckCode("1");
		DaoManager.getInstance().putString("mqttServer", "127.0.0.1");
		DaoManager.getInstance().putString("mqttPort", "" + port);
		DaoManager.getInstance().putString("sipServer", "127.0.0.1");
		DaoManager.getInstance().putString("sipPort", "5060");
		DaoManager.getInstance().putString("sipProtype", "tcp");
		push.create().startCommand(0, 1);
		LingxiApplication.getInstance().getPushBinder();
		SipClient sip = SipClientHolder.getSipClient();
		sip.login("13800000000", "secret");
		sip.connect();
		Robolectric.buildService(LinphoneService.class).create();
		until(sip::isOnline);

		CreateCompActivity create = Robolectric.buildActivity(CreateCompActivity.class).setup().get();
		((EditText) create.findViewById(R.id.edittext)).setText("内线企业");
		create.findViewById(R.id.submit_btn).performClick();
		Session.waitFor(() -> user.companyManager.getCompanyById(1) != null);

		// the colleague's phone: its push client answers the SIP-state question as the app does
		MqttClient peer = new MqttClient("tcp://127.0.0.1:" + port, "" + COLLEAGUE, new MemoryPersistence());
		peer.setCallback(new MqttCallback() {
			public void connectionLost(Throwable cause) {
			}

			public void messageArrived(String topic, MqttMessage message) {
				colleaguePhone.add(new String(message.getPayload()));
			}

			public void deliveryComplete(IMqttDeliveryToken token) {
			}
		});
		peer.connect();
		peer.subscribe("" + COLLEAGUE);

		// a colleague who joined from another phone (the stand-in server signs in one user at a time)
		CompanyMember colleague = new CompanyMember();
		colleague.uid = COLLEAGUE;
		colleague.compId = user.companyManager.getCompanyById(1).compId;
		colleague.uname = "同事";
		colleague.phone = "13900090020";
		colleague.pinyin = "tongshi";
		colleague.flag = 1; // as a member the list sync saves
		user.companyManager.saveContact(colleague);
		CompContactActivity directory = Robolectric.buildActivity(CompContactActivity.class).setup().get();
		CompanyDetailFragment detail = (CompanyDetailFragment) directory.getSupportFragmentManager().findFragmentById(android.R.id.content);
		Session.waitFor(() -> detail.getListAdapter() != null && detail.getListAdapter().getCount() > 1);
		CompContactAdapter members = (CompContactAdapter) detail.getListAdapter();
		View callButton = members.getView(members.getContactAt(0).uid == COLLEAGUE ? 0 : 1, null, detail.getListView()).findViewById(R.id.inline_btn);

		// the colleague's phone answers online: it is told to take the call (setSipOn over MQTT), then called
		CompInlineCallFloatWindow overlay = call(app, callButton);
		assertEquals("同事", ((TextView) overlay.rootView.findViewById(R.id.user_name)).getText().toString());
		assertEquals("拨号中...", ((TextView) overlay.rootView.findViewById(R.id.call_state)).getText().toString());
		assertEquals("cmd_{\"action\":\"getSipState\",\"fromUid\":10001}", colleaguePhone.poll(5, TimeUnit.SECONDS));
		peer.publish("10001", new MqttMessage(("cmd_{\"action\":\"respSipState\",\"fromUid\":\"" + COLLEAGUE + "\",\"state\":true,\"net_type\":\"wifi\"}").getBytes()));
		until(() -> LinphoneManager.getLc().getCurrentCall() != null);
		assertEquals("cmd_{\"action\":\"setSipOn\",\"fromUid\":10001}", colleaguePhone.poll(1, TimeUnit.SECONDS));
		LinphoneCall call = LinphoneManager.getLc().getCurrentCall();
		assertEquals(LinphoneCall.State.OutgoingProgress, call.getState());
		assertEquals("sip:13900090020@127.0.0.1:5060", call.getRemoteAddress().asStringUriOnly());
		// still dialling (nobody answers here): the overlay does not show the call as talking
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("拨号中...", ((TextView) overlay.rootView.findViewById(R.id.call_state)).getText().toString());
		assertEquals(null, colleaguePhone.poll());
		overlay.rootView.findViewById(R.id.hangup_btn).performClick();
		assertEquals(LinphoneCall.State.CallEnd, call.getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(null, overlay.rootView);
		// the colleague is told once, at the end, that the call ended
		assertTrue(colleaguePhone.poll(5, TimeUnit.SECONDS).startsWith("cmd_{\"action\":\"setSipCallEnd\""));
		assertEquals(null, colleaguePhone.poll(1, TimeUnit.SECONDS));

		// no answer within 3 s: the company line is asked for the call instead (new_sipapply, the PSTN path)
		colleaguePhone.clear();
		call(app, callButton);
		until(() -> detail.retryCount == 2 && LinphoneManager.getLc().getCurrentCall() != null);
		assertEquals("sip:13900090020@127.0.0.1:5060", LinphoneManager.getLc().getCurrentCall().getRemoteAddress().asStringUriOnly());
		assertEquals("cmd_{\"action\":\"getSipState\",\"fromUid\":10001}", colleaguePhone.poll());
		assertEquals(null, colleaguePhone.poll());
		peer.disconnect();
	}
}
