package com.obtanex.bll.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	private static int port;

	@BeforeClass
	public static void startBroker() throws Exception {
		port = Broker.ensureStarted();
	}

	private static String next(BlockingQueue<String> q) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String s = q.poll(50, TimeUnit.MILLISECONDS);
			if (s != null) {
				return s;
			}
		}
		return null;
	}

	@Test
	public void pushOnUserTopicIsFetchedAndCommandsAreAnswered() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<PushService> push = Robolectric.buildService(PushService.class,
				new Intent(app, PushService.class).setAction("obtanex.START").putExtra("obtanex", 42));
		// the app binds the service it starts (a config reply starts push): hand out its own binder as Android would
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class), push.get().onBind(null));
		AppContext.getInstance().setContext(app);
		AppContext.getInstance().setPushId(42);
		DaoManager.getInstance().putString("mqttServer", "127.0.0.1");
		DaoManager.getInstance().putString("mqttPort", "" + port);

		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		MqttClient peer = new MqttClient("tcp://127.0.0.1:" + port, "7", new MemoryPersistence());
		peer.setCallback(new MqttCallback() {
			public void connectionLost(Throwable cause) {
			}

			public void messageArrived(String topic, MqttMessage message) {
				received.add(topic + " " + new String(message.getPayload()));
			}

			public void deliveryComplete(IMqttDeliveryToken token) {
			}
		});
		peer.connect();
		peer.subscribe(new String[] { "7", "alive_42" });

		push.create().startCommand(0, 1);
		assertTrue(push.get().connection.client.b());
		shadowOf(app).clearBroadcastIntents();

		// A plain message on the user's topic makes the app fetch its pushes.
		peer.publish("42", new MqttMessage("new".getBytes()));
		Intent getPush = null;
		for (int i = 0; i < 100 && getPush == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent b : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
				if (b != null && "com.obtanex.quameeting.push.message".equals(b.getAction())) {
					getPush = b;
				}
			}
		}
		assertNotNull(getPush);
		assertEquals("getpush", getPush.getStringExtra("action"));

		// A push for another user does not reach this device.
		shadowOf(app).clearBroadcastIntents();
		peer.publish("43", new MqttMessage("new".getBytes()));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent b : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
			assertFalse(b != null && "com.obtanex.quameeting.push.message".equals(b.getAction()));
		}

		// A command asks for this device's SIP state; the answer goes to the asker's topic.
		peer.publish("42", new MqttMessage("cmd_{\"action\":\"getSipState\",\"fromUid\":7}".getBytes()));
		String answer = next(received);
		assertTrue(answer, answer.startsWith("7 cmd_"));
		JSONObject reply = new JSONObject(answer.substring("7 cmd_".length()));
		assertEquals("respSipState", reply.getString("action"));
		assertEquals("42", reply.getString("fromUid"));

		// Keep-alive publishes on alive_<pushId>.
		push.withIntent(new Intent(app, PushService.class).setAction("obtanex.KEEP_ALIVE")).startCommand(0, 2);
		assertEquals("alive_42 alive", next(received));

		// A lost connection is replaced by a new one.
		push.get().connection.client.a();
		push.get().connection.b();
		assertTrue(push.get().connection.client.b());
		peer.disconnect();
	}
}
