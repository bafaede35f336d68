// Stand-in for the Linphone app's LinphonePreferences: keeps the SIP accounts in memory (SIP stack not rebuilt).
package org.linphone;

import java.util.ArrayList;
import java.util.List;

import org.linphone.core.LinphoneAddress.TransportType;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;

public class LinphonePreferences {
	private static final LinphonePreferences INSTANCE = new LinphonePreferences();

	static class Account {
		String username, password, domain, proxy;
		TransportType transport;
		boolean enabled = true;
	}

	private final List<Account> accounts = new ArrayList<Account>();
	private int defaultAccount;
	private String stunServer;
	private boolean iceEnabled;

	public static LinphonePreferences instance() {
		return INSTANCE;
	}

	/** Registers while the default account is enabled and names a user and a domain. */
	public synchronized void register(LinphoneCore lc) {
		Account a = defaultAccount < accounts.size() ? accounts.get(defaultAccount) : null;
		lc.setRegistered(a != null && a.enabled && a.username != null && a.domain != null && a.domain.length() > 0);
	}

	private void reRegister() {
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.refreshRegisters();
		}
	}

	public synchronized int getAccountCount() {
		return accounts.size();
	}

	public synchronized void setDefaultAccount(int n) {
		defaultAccount = n;
	}

	public synchronized boolean isAccountEnabled(int n) {
		return n < accounts.size() && accounts.get(n).enabled;
	}

	public void setAccountEnabled(int n, boolean enabled) {
		synchronized (this) {
			if (n >= accounts.size()) {
				return;
			}
			accounts.get(n).enabled = enabled;
		}
		reRegister();
	}

	public synchronized void setAccountUsername(int n, String username) {
		accounts.get(n).username = username;
	}

	public synchronized String getAccountUsername(int n) {
		return n < accounts.size() ? accounts.get(n).username : null;
	}

	public synchronized void setAccountPassword(int n, String password) {
		accounts.get(n).password = password;
	}

	public synchronized void setAccountDomain(int n, String domain) {
		accounts.get(n).domain = domain;
	}

	public synchronized String getAccountDomain(int n) {
		return n < accounts.size() ? accounts.get(n).domain : null;
	}

	public void setStunServer(String stun) {
		stunServer = stun;
	}

	public void setIceEnabled(boolean enabled) {
		iceEnabled = enabled;
	}

	/** No push notifications here. */
	public String getPushNotificationRegistrationID() {
		return null;
	}

	public boolean isPushNotificationEnabled() {
		return false;
	}

	public static class AccountBuilder {
		private final LinphoneCore lc;
		private final Account account = new Account();

		public AccountBuilder(LinphoneCore lc) {
			this.lc = lc;
		}

		public AccountBuilder setUsername(String username) {
			account.username = username;
			return this;
		}

		public AccountBuilder setPassword(String password) {
			account.password = password;
			return this;
		}

		public AccountBuilder setDomain(String domain) {
			account.domain = domain;
			return this;
		}

		public AccountBuilder setTransport(TransportType transport) {
			account.transport = transport;
			return this;
		}

		public AccountBuilder setProxy(String proxy) {
			account.proxy = proxy;
			return this;
		}

		public AccountBuilder setOutboundProxyEnabled(boolean enabled) {
			return this;
		}

		public AccountBuilder setExpires(String expires) {
			return this;
		}

		public AccountBuilder setAvpfEnabled(boolean enabled) {
			return this;
		}

		public AccountBuilder setAvpfRRInterval(int interval) {
			return this;
		}

		public AccountBuilder setQualityReportingCollector(String collector) {
			return this;
		}

		public AccountBuilder setQualityReportingEnabled(boolean enabled) {
			return this;
		}

		public AccountBuilder setQualityReportingInterval(int interval) {
			return this;
		}

		public AccountBuilder setRealm(String realm) {
			return this;
		}

		public AccountBuilder setContactParameters(String params) {
			return this;
		}

		public void saveNewAccount() throws LinphoneCoreException {
			if (account.username == null || account.domain == null) {
				throw new LinphoneCoreException("Skipping account save: username or domain not provided");
			}
			synchronized (INSTANCE) {
				INSTANCE.accounts.add(account);
			}
			lc.refreshRegisters();
		}
	}
}
