// Stand-in for the Linphone SDK's LinphoneCallParams (no media: audio only, no video).
package org.linphone.core;

public class LinphoneCallParams {
	private boolean lowBandwidth;

	public void enableLowBandwidth(boolean enable) {
		lowBandwidth = enable;
	}

	public boolean getVideoEnabled() {
		return false;
	}
}
