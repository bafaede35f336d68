// Stand-in for the Linphone SDK's LinphoneCall: a call with its remote address and state, no media.
package org.linphone.core;

public class LinphoneCall {
	public enum State { IncomingReceived, OutgoingProgress, StreamsRunning, CallEnd, CallReleased }

	private final LinphoneAddress remote;
	State state;
	LinphoneCallParams params = new LinphoneCallParams();

	public LinphoneCall(LinphoneAddress remote, State state) {
		this.remote = remote;
		this.state = state;
	}

	public LinphoneAddress getRemoteAddress() {
		return remote;
	}

	public State getState() {
		return state;
	}

	public LinphoneCallParams getRemoteParams() {
		return params;
	}

	public LinphoneCallParams getCurrentParamsCopy() {
		return params;
	}

	public boolean cameraEnabled() {
		return false;
	}
}
