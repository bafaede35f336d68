package org.linphone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.obtanex.resources.ViewIdRes;

import org.junit.After;
import org.junit.Before;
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

@RunWith(RobolectricTestRunner.class)
public class InCallScreenTest {
	private ServiceController<LinphoneService> linphone;

	@Before
	public void startLinphone() {
		// The ringing animation repeats forever; frames run only when the test advances the clock.
		ShadowChoreographer.setPaused(true);
		linphone = Robolectric.buildService(LinphoneService.class).create();
	}

	@After
	public void stopLinphone() {
		linphone.destroy();
	}

	private InCallScreen ring(String from) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LinphoneManager.getLc().incomingCall("sip:" + from + "@127.0.0.1", from);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(InCallScreen.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(InCallScreen.class, started).setup().get();
	}

	@Test
	public void incomingCallIsAnsweredThenHungUp() throws Exception {
		InCallScreen screen = ring("1001");
		assertEquals("来电...", ((TextView) screen.findViewById(ViewIdRes.call_state)).getText().toString());
		assertEquals("1001", ((TextView) screen.findViewById(ViewIdRes.user_name)).getText().toString());
		LinphoneCall call = LinphoneManager.getLc().getCalls().get(0);

		screen.findViewById(ViewIdRes.answer_btn).performClick();
		assertEquals(LinphoneCall.State.StreamsRunning, call.getState());
		Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		InCallScreen inCall = Robolectric.buildActivity(InCallScreen.class, again).setup().get();
		assertEquals("通话中...", ((TextView) inCall.findViewById(ViewIdRes.call_state)).getText().toString());

		inCall.findViewById(ViewIdRes.hangup_btn).performClick();
		assertEquals(LinphoneCall.State.CallEnd, call.getState());
		assertTrue(LinphoneManager.getLc().getCalls().isEmpty());
		assertTrue(inCall.isFinishing());
	}

	@Test
	public void declinedCallEndsAndIsReportedIdle() throws Exception {
		InCallScreen screen = ring("1002");
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		screen.findViewById(ViewIdRes.hangup_btn).performClick();
		assertTrue(LinphoneManager.getLc().getCalls().isEmpty());
		assertTrue(screen.isFinishing());
		Intent ended = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("android.intent.action.SIP_PHONE_STATE", ended.getAction());
		assertEquals(0, ended.getIntExtra("state", -1));
		assertEquals("1002", ended.getStringExtra("phone"));
	}
}
