/*
 * Declares two callbacks: one takes a number, name and photo Uri, the other takes no arguments.
 */
package org.linphone.ui;

import android.net.Uri;

interface ContactPicked {
	void setAddresGoToDialerAndCall(String number, String name, Uri photo);

	void goToDialer();
}
