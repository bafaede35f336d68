package com.obtanex.bll.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneService;
import org.linphone.core.LinphoneCall;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SipManagerTest {
	private ServiceController<LinphoneService> linphone;
	private SipClient sip;

	/** Logs in as the login screen does, with the server the config reply named. */
	@Before
	public void login() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.getInstance().setContext(app);
		DaoManager.getInstance().putString("sipServer", "127.0.0.1");
		DaoManager.getInstance().putString("sipPort", "5060");
		DaoManager.getInstance().putString("sipProtype", "tcp");
		sip = SipClientHolder.getSipClient();
		sip.login("13800000001", "secret");
		sip.connect();
		// The SIP service the client starts comes up.
		linphone = Robolectric.buildService(LinphoneService.class).create();
		for (int i = 0; i < 100 && !sip.isOnline(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@After
	public void stop() {
		linphone.destroy();
	}

	@Test
	public void accountRegistersWithTheConfiguredServerAndCalls() {
		assertTrue(sip.isRegistered());
		assertTrue(sip.isOnline());
		assertEquals("13800000001", sip.getAccount());
		assertEquals("127.0.0.1:5060", LinphonePreferences.instance().getAccountDomain(0));

		// An outgoing call to a colleague's number reaches the call state.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		sip.dialSipPhone("13800000002");
		LinphoneCall call = LinphoneManager.getLc().getCurrentCall();
		assertEquals(LinphoneCall.State.OutgoingProgress, call.getState());
		assertEquals("sip:13800000002@127.0.0.1:5060", call.getRemoteAddress().asStringUriOnly());
		Intent state = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("android.intent.action.SIP_PHONE_STATE", state.getAction());
		// dialling is reported as ringing (1, the app's PhoneStateReceiver waits for the answer), not talking; the
		// phone, which makes the app send the peer a call-end (SipBroadcaseReceiver), is named once, when the call ends
		assertEquals(1, state.getIntExtra("state", -1));
		sip.hangUp();
		assertEquals(LinphoneCall.State.CallEnd, call.getState());
		List<Intent> ends = new ArrayList<>();
		for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (b.hasExtra("phone"))
				ends.add(b);
		assertEquals(1, ends.size());
		assertEquals(0, ends.get(0).getIntExtra("state", -1));
		assertEquals("13800000002", ends.get(0).getStringExtra("phone"));

		sip.unregister();
		assertFalse(sip.isOnline());
	}
}
