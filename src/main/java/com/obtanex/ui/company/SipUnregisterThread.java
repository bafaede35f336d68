/*
 * Calls unregister() on the shared SIP client from a separate thread, so the UI thread stays free.
 */
package com.obtanex.ui.company;

import com.obtanex.bll.sip.SipClientHolder;

final class SipUnregisterThread extends Thread {
	final SipSwitchListener owner;
	SipUnregisterThread(SipSwitchListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		SipClientHolder.getSipClient().unregister();
	}
}
