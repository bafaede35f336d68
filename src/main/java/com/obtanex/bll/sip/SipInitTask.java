/*
 * When run, calls applyAccount on the manager of the given SipInitThread, which writes the account
 * only if a setup is pending.
 */
package com.obtanex.bll.sip;

final class SipInitTask implements Runnable {
	final SipInitThread thread;

	SipInitTask(SipInitThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.manager.applyAccount();
	}
}
