// Stand-in for the Linphone app's LinphoneManager: owns the stand-in LinphoneCore (no media), places and
// accepts calls, and reports each call state as the broadcast android.intent.action.SIP_PHONE_STATE
// (extras number, state 0 idle, 1 ringing: a call coming in, or one going out not yet answered, 2 in call; phone when
// a call ends); an incoming call opens org.linphone.ui.InCallScreen.
package org.linphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.mediastream.Log;

public class LinphoneManager implements LinphoneCore.CallStateListener {
	private static LinphoneManager instance;
	private final Context context;
	private final LinphoneCore lc;

	private LinphoneManager(Context context) {
		this.context = context;
		this.lc = new LinphoneCore(this);
		lc.refreshRegisters();
	}

	static synchronized void createAndStart(Context context) {
		if (instance == null) {
			instance = new LinphoneManager(context);
		}
	}

	static synchronized void destroy() {
		instance = null;
	}

	public static synchronized LinphoneManager getInstance() {
		if (instance == null) {
			throw new RuntimeException("Linphone Manager should be created before accessed");
		}
		return instance;
	}

	public static LinphoneCore getLc() {
		return getInstance().lc;
	}

	public static synchronized LinphoneCore getLcIfManagerNotDestroyedOrNull() {
		return instance == null ? null : instance.lc;
	}

	/** A bare number is called at the domain of the default account. */
	public void newOutgoingCall(String to, String displayName) {
		if (to.indexOf('@') < 0) {
			to = "sip:" + to + "@" + LinphonePreferences.instance().getAccountDomain(0);
		}
		try {
			lc.invite(LinphoneCoreFactory.instance().createLinphoneAddress(to));
		} catch (LinphoneCoreException e) {
			Log.e("Couldn't call ", to, ": ", e);
		}
	}

	public boolean acceptCallWithParams(LinphoneCall call, LinphoneCallParams params) {
		try {
			lc.acceptCallWithParams(call, params);
			return true;
		} catch (LinphoneCoreException e) {
			Log.e("Accept call failed: ", e);
			return false;
		}
	}

	public static void startProximitySensorForActivity(Activity activity) {
	}

	public static void stopProximitySensorForActivity(Activity activity) {
	}

	@Override
	public void callState(LinphoneCall call, LinphoneCall.State state) {
		String number = call.getRemoteAddress().getUserName();
		int phoneState = state == LinphoneCall.State.IncomingReceived || state == LinphoneCall.State.OutgoingProgress ? 1
				: (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.CallReleased) ? 0 : 2;
		Intent report = new Intent("android.intent.action.SIP_PHONE_STATE").putExtra("number", number).putExtra("state", phoneState);
		// the phone that was called is named only when its call ends (the app then tells the peer the call ended)
		context.sendBroadcast(state == LinphoneCall.State.CallEnd ? report.putExtra("phone", number) : report);
		if (state == LinphoneCall.State.IncomingReceived) {
			context.startActivity(new Intent().setClassName(context, "org.linphone.ui.InCallScreen")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
