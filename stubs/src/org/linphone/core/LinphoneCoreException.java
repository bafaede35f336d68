// Stand-in for the Linphone SDK's LinphoneCoreException (SIP stack not rebuilt).
package org.linphone.core;

public class LinphoneCoreException extends Exception {
	public LinphoneCoreException(String message) {
		super(message);
	}
}
