// Stand-in for the Linphone SDK's LinphoneCore: keeps registration and the calls with their states, no media
// and no network; a state change is reported by the listener the host (LinphoneManager) sets.
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;

public class LinphoneCore {
	public interface CallStateListener {
		void callState(LinphoneCall call, LinphoneCall.State state);
	}

	private final List<LinphoneCall> calls = new ArrayList<LinphoneCall>();
	private final CallStateListener listener;
	private boolean registered;
	private int deviceRotation;

	public LinphoneCore(CallStateListener listener) {
		this.listener = listener;
	}

	/** Registered while the default account is enabled and complete; see LinphonePreferences. */
	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public boolean isRegistered() {
		return registered;
	}

	public void refreshRegisters() {
		org.linphone.LinphonePreferences.instance().register(this);
	}

	public synchronized List<LinphoneCall> getCalls() {
		return new ArrayList<LinphoneCall>(calls);
	}

	public synchronized LinphoneCall getCurrentCall() {
		for (LinphoneCall call : calls) {
			if (call.state == LinphoneCall.State.StreamsRunning || call.state == LinphoneCall.State.OutgoingProgress) {
				return call;
			}
		}
		return null;
	}

	/** A call arriving from the network, e.g. "sip:1001@127.0.0.1". */
	public LinphoneCall incomingCall(String from, String displayName) throws LinphoneCoreException {
		LinphoneCall call = new LinphoneCall(new LinphoneAddress(from, displayName), LinphoneCall.State.IncomingReceived);
		add(call);
		return call;
	}

	public LinphoneCall invite(LinphoneAddress to) {
		LinphoneCall call = new LinphoneCall(to, LinphoneCall.State.OutgoingProgress);
		add(call);
		return call;
	}

	private void add(LinphoneCall call) {
		synchronized (this) {
			calls.add(call);
		}
		setState(call, call.state);
	}

	public void acceptCallWithParams(LinphoneCall call, LinphoneCallParams params) throws LinphoneCoreException {
		if (call.state != LinphoneCall.State.IncomingReceived) {
			throw new LinphoneCoreException("Call not ringing");
		}
		call.params = params;
		setState(call, LinphoneCall.State.StreamsRunning);
	}

	public void terminateCall(LinphoneCall call) {
		synchronized (this) {
			if (!calls.remove(call)) {
				return;
			}
		}
		setState(call, LinphoneCall.State.CallEnd);
	}

	public void terminateAllCalls() {
		for (LinphoneCall call : getCalls()) {
			terminateCall(call);
		}
	}

	public boolean isInConference() {
		return false;
	}

	public void terminateConference() {
	}

	public LinphoneCallParams createDefaultCallParameters() {
		return new LinphoneCallParams();
	}

	public void setDeviceRotation(int rotation) {
		deviceRotation = rotation;
	}

	public void updateCall(LinphoneCall call, LinphoneCallParams params) {
	}

	private void setState(LinphoneCall call, LinphoneCall.State state) {
		call.state = state;
		if (listener != null) {
			listener.callState(call, state);
		}
	}
}
