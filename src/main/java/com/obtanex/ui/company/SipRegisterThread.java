/*
 * Calls register() on the shared SIP client from a separate thread, so the UI thread does not wait
 * for it.
 */
package com.obtanex.ui.company;

import com.obtanex.bll.sip.SipClientHolder;

final class SipRegisterThread extends Thread {
	final SipSwitchListener owner;
	SipRegisterThread(SipSwitchListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		SipClientHolder.getSipClient().register();
	}
}
