// Stand-in for an obfuscated outside helper (com.a.a.a.d) that reports the SIP call state, here read from the
// Linphone stand-in: "idle" without a call, else the current call's state name.
package com.a.a.a;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

public class d {
	public String a() {
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		LinphoneCall call = lc == null ? null : lc.getCurrentCall();
		return call == null ? "idle" : call.getState().name();
	}
}
