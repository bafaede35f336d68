// Stand-in for the SMS phone-bill billing SDK (billing is not rebuilt): every payment answers
// unpaid (code 1). Only a test may set resultCode to 0 (paid), by its own code.
package com.southstandard.payment;

import android.content.Context;

public class PayManager {
	public static int resultCode = 1;

	private static PayManager instance;

	public static synchronized PayManager getInstance(Context context) {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	public void setBindMobile(String mobile) {
	}

	public void setSilent(boolean silent) {
	}

	public void pay(String appId, String subject, String orderId, String appKey, PayCallback callback) {
		callback.onStateChanged(1, 0);
		callback.onPayResult(resultCode, resultCode == 0 ? "paid" : "unpaid", orderId);
	}
}
