// Stand-in for the Linphone SDK's LinphoneAddress: a parsed "sip:user@domain" address (SIP stack not rebuilt).
package org.linphone.core;

public class LinphoneAddress {
	public enum TransportType { LinphoneTransportUdp, LinphoneTransportTcp, LinphoneTransportTls }

	private final String userName;
	private final String domain;
	private final String displayName;

	LinphoneAddress(String uri, String displayName) throws LinphoneCoreException {
		String s = uri.startsWith("sip:") ? uri.substring(4) : uri;
		int at = s.indexOf('@');
		if (at <= 0 || at == s.length() - 1) {
			throw new LinphoneCoreException("Bad SIP address: " + uri);
		}
		this.userName = s.substring(0, at);
		this.domain = s.substring(at + 1);
		this.displayName = displayName;
	}

	public String getUserName() {
		return userName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String asStringUriOnly() {
		return "sip:" + userName + "@" + domain;
	}
}
