// Stand-in for the Linphone SDK's LinphoneCoreFactory (SIP stack not rebuilt).
package org.linphone.core;

public class LinphoneCoreFactory {
	private static final LinphoneCoreFactory INSTANCE = new LinphoneCoreFactory();

	public static LinphoneCoreFactory instance() {
		return INSTANCE;
	}

	public LinphoneAddress createLinphoneAddress(String identity) throws LinphoneCoreException {
		return new LinphoneAddress(identity, null);
	}
}
