package com.obtanex.common.contact;

import android.util.Patterns;

/**
 * Tells e-mail addresses from phone numbers.
 */
class AddressUtils {

	static boolean isEmailAddress(String address) {
		return address != null && Patterns.EMAIL_ADDRESS.matcher(address).matches();
	}
}
