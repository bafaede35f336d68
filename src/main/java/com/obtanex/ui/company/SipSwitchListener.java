/*
 * Turning the switch on requires a registered client whose account equals the phone setting;
 * otherwise the switch is turned back off and a re-login dialog is shown.
 */
package com.obtanex.ui.company;

import android.widget.CompoundButton;

import com.obtanex.bll.sip.SipClientHolder;

/**
 * Sip开关监听器，登录或注销Sip
 */
final class SipSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final CompManageActivity activity;

	SipSwitchListener(CompManageActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean value) {
		if (value) {
			if (SipClientHolder.getSipClient().isRegistered() == false
					|| !activity.sessionManager.getSetting("phone")
							.equals(SipClientHolder.getSipClient().getAccount())) {
				// Unchecking here calls this listener again with false, and that call unregisters
				// only if the client is online.
				cb.setChecked(false);
				CompManageActivity.showReloginDialog(activity);
				return;
			}
			// Register and unregister each run on their own thread, and only when the online state
			// actually has to change.
			if (!SipClientHolder.getSipClient().isOnline())
				new SipRegisterThread(this).start();
		} else if (SipClientHolder.getSipClient().isOnline()) {
			new SipUnregisterThread(this).start();
		}
	}
}
