// Stand-in for the SMS phone-bill billing SDK's payment callback (billing is not rebuilt).
package com.southstandard.payment;

public interface PayCallback {
	void onStateChanged(int state, int error);

	void onPayResult(int code, String description, String orders);
}
