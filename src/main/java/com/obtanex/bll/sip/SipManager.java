/*
 * Implements SipClient on top of Linphone, with one process-wide instance built from the first
 * Context passed to getInstance. register hashes the password, sets pendingSetup and calls
 * startLinphone. startLinphone applies the account at once if LinphoneService is ready, or else
 * starts the service and a SipInitThread. applyAccount runs setAccount only while pendingSetup is
 * set; setAccount creates the first account or overwrites account 0, then records init_linphone
 * and username in the default SharedPreferences. Whether SIP is on lives in the run_linphone
 * preference, and isEnabled needs both flags.
 */
package com.obtanex.bll.sip;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.Md5Util;
import com.obtanex.util.SignHelper;

import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneService;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneAddress.TransportType;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;

//LinphoneManager：协调不同Manager和内核
//LinphoneCore：主要的API
//LinphoneService：作为独立的服务运行，接收通知，初始化LinphoneManager
//LinphonePreferences：持久化存储所有使用的配置
//LinphoneAddress：对应地址的信息
//SipInitThread：等待后台服务就绪后应用账号配置
//SipInitTask：在线程中执行账号配置
public class SipManager implements SipClient
{
	private LinphonePreferences linphonePrefs;
	private SharedPreferences prefs;
	private String username;
	private String password;
	private UserManager appManager;
	/**
	 * Set by register, and by restart when a username exists; cleared by setAccount, so further
	 * applyAccount calls write nothing until it is set again.
	 */
	boolean pendingSetup = false;
	SipInitThread initThread;
	private LinphoneAddress address;
	/**
	 * Becomes true only after saveNewAccount succeeds.
	 */
	private boolean accountSaved = false;
	Handler handler = new Handler(Looper.getMainLooper());
	Context context;
	
	private static SipManager instance;
	
	private SipManager(Context context){
		this.context = context;
		// prefs is always null in a new instance, so the default SharedPreferences are always
		// loaded here.
		if(prefs == null){
			prefs = PreferenceManager.getDefaultSharedPreferences(context);	
		}
		appManager = LingxiApplication.getInstance().getUserManager();
		linphonePrefs = LinphonePreferences.instance();
	}
	
	/**
	 * Later calls ignore their context and return the instance built with the first one.
	 */
	public static SipManager getInstance(Context context){
		if(instance == null){
			instance = new SipManager(context);
		}
		return instance;
	}
	
	public static SipClient getSipClient(){
		return SipClientHolder.getSipClient();
	}
	
	@Override
	public SipClient register(String username, String password)
	{
		
		// The stored password is md5Hex(sign(password)); the plain password is never kept in a
		// field.
		String passwordHash =  SignHelper.sign(password);
		this.username = username;
		this.password = Md5Util.md5Hex(passwordHash);
		this.pendingSetup = true;
		startLinphone();
		return this;
	}
	
	@Override
	public void refresh()
	{
		// Does nothing unless init_linphone and run_linphone are both true. With the service ready
		// it refreshes registrations if account 0 is enabled, or just enables it; otherwise it
		// goes through startLinphone.
		if(isInitialized() && isRunning())
		{
			if(LinphoneService.isReady())
			{
				if(linphonePrefs.isAccountEnabled(0)){
					LinphoneManager.getLc().refreshRegisters();
				}else{
					linphonePrefs.setAccountEnabled(0, true);
				}
			}
			else
			{
				startLinphone();
			}
		}
	}
	
	@Override
	public void notifyStatus(String status) {
	}
	
	public void createAccount(String username, String password, String domain){
		// For username 100 and domain srv:5060 the identity is sip:100@srv:5060; on failure
		// address stays as before and setup continues.
		String identity = "sip:" + username + "@" + domain;
		try {
			this.address = LinphoneCoreFactory.instance().createLinphoneAddress(identity);
		} catch (LinphoneCoreException e) {
			e.printStackTrace();
		}
		
		boolean useLinphoneDotOrgSettings = domain.equals(context.getString(R.string.default_domain));
		boolean useLinphone = context.getResources().getBoolean(R.bool.use_linphone_server_ports);
		
		// Any value other than exactly udp keeps TCP.
		String protype = DaoManager.getInstance().getString("sipProtype");
		TransportType transportType = TransportType.LinphoneTransportTcp;
		if(protype.equals("udp")){
			transportType = TransportType.LinphoneTransportUdp;
		}
		
		LinphonePreferences.AccountBuilder builder = new LinphonePreferences.AccountBuilder(LinphoneManager.getLc())
					.setUsername(username)
					.setDomain(domain)
					.setTransport(transportType)
					.setPassword(password);
		// Runs only when the domain equals the default_domain resource and
		// use_linphone_server_ports is true; here the transport chosen above is replaced by TCP or
		// TLS.
		if(useLinphoneDotOrgSettings && useLinphone) {
			if (context.getResources().getBoolean(R.bool.disable_all_security_features_for_markets)) {
				builder.setProxy(domain + ":5228");
				builder.setTransport(TransportType.LinphoneTransportTcp);
			} else {
				builder.setProxy(domain + ":5223");
				builder.setTransport(TransportType.LinphoneTransportTls);
			}
			builder.setExpires("604800");
			builder.setOutboundProxyEnabled(true);
			builder.setAvpfEnabled(true);
			builder.setAvpfRRInterval(3);
			builder.setQualityReportingCollector("sip:voip-metrics@sip.linphone.org");
			builder.setQualityReportingEnabled(true);
			builder.setQualityReportingInterval(180);
			builder.setRealm("sip.linphone.org");
			linphonePrefs.setStunServer(context.getString(R.string.default_stun));
			linphonePrefs.setIceEnabled(true);
		} else {
			String forcedProxy = context.getResources().getString(R.string.setup_forced_proxy);
			// An empty forced proxy leaves the builder with no proxy settings.
			if (!TextUtils.isEmpty(forcedProxy)) {
				builder.setProxy(forcedProxy)
						.setOutboundProxyEnabled(true)
						.setAvpfRRInterval(5);
			}
		}

		if (context.getResources().getBoolean(R.bool.enable_push_id)) {// 添加推送注册ID

			String regId = linphonePrefs.getPushNotificationRegistrationID();
			String appId = context.getString(R.string.push_sender_id);

			// Contact parameters are added only when enable_push_id is on, a registration id
			// exists and push notifications are enabled in the Linphone preferences.
			if (regId != null && linphonePrefs.isPushNotificationEnabled()) {
				String contactInfos = "app-id=" + appId + ";pn-type=google;pn-tok=" + regId;
				builder.setContactParameters(contactInfos);
			}
		}

		try {
			builder.saveNewAccount();
			this.accountSaved = true;
		} catch (LinphoneCoreException e) {
			// A failed save only prints the trace and leaves accountSaved false; setAccount still
			// marks init_linphone.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onToggle(boolean isOn){
	}
	
	@Override
	public void enable()	{		
		saveRunState(true);		
		refresh();
	}
	
	@Override
	public void setAutoOnNumber(String value){
		SharedPreferences.Editor editor = prefs.edit();		
		editor.putString("auto_on_num", value);
		editor.commit();	
	}
	
	@Override
	public void setAutoOn(boolean value){
		SharedPreferences.Editor editor = prefs.edit();			
		editor.putBoolean("auto_on", value);
		editor.commit();
	}
	
	@Override
	public boolean isEnabled(){
		return this.isInitialized() && this.isRunning();
	}
	
	private boolean isRunning(){
		return prefs.getBoolean("run_linphone", false);
	}
	private void saveRunState(boolean state){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("run_linphone", state);
		editor.commit();
	}
	
	@Override
	public void call(String phone)
	{
		LinphoneManager.getInstance().newOutgoingCall(phone, "yike");
	}
	
	@Override
	public void disable()	{		
		// When not enabled, run_linphone and account 0 are left untouched.
		if(isEnabled())
		{
			saveRunState(false);
			linphonePrefs.setAccountEnabled(0, false);
		}
	}
	
	@Override
	public void hangUp()
	{
		LinphoneCore core = LinphoneManager.getLc();

		// Ends the current call if there is one, else the conference, else all calls; auto_on is
		// cleared in every case.
		LinphoneCall currentCall = core.getCurrentCall();
		if (currentCall != null) {
			core.terminateCall(currentCall);
		} else if (core.isInConference()) {
			core.terminateConference();
		} else {
			core.terminateAllCalls();
		}
		this.setAutoOn(false);
	}

	private void setAccount(){			
		// Built as server:port from DaoManager, e.g. server srv and port 5060 give srv:5060.
		String domain = DaoManager.getInstance().getString("sipServer") + ":" + DaoManager.getInstance().getString("sipPort");
		// With no stored accounts a new one is built; otherwise account 0 is made the default,
		// enabled and overwritten, and registrations are refreshed.
		if (linphonePrefs.getAccountCount() <= 0) {
			createAccount(this.username, this.password, domain);
		} else {
			linphonePrefs.setDefaultAccount(0);
			
			linphonePrefs.setAccountEnabled(0, true);
			linphonePrefs.setAccountUsername(0, this.username);
			linphonePrefs.setAccountPassword(0, this.password);
			linphonePrefs.setAccountDomain(0, domain);
			
			LinphoneManager.getLc().refreshRegisters(); // 强迫客户重启接口
		}

		// Cleared and init_linphone set even when createAccount failed to save, so isInitialized
		// is true after the first attempt.
		this.pendingSetup = false;		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("init_linphone", true);//标识linphoneConfig，其为非空值
		editor.putString("username", this.username);			
		editor.commit();
	}
	
	@Override
	public boolean isInitialized()
	{
		return prefs.getBoolean("init_linphone", false);		
	}
	
	@Override
	public String getUsername(){
		return prefs.getString("username", "");
	}
	
	/*
	 *如果Linphone的service还没有就绪，则启动线程初始化SIP，否则直接启动SIP初始化
	*/
	public void startLinphone(){
		if(LinphoneService.isReady()) {
			applyAccount();
		} else {
			context.startService(new Intent(Intent.ACTION_MAIN).setClass(context, LinphoneService.class));
			
			initThread = new SipInitThread(this);
			initThread.start();
		}
	}
	
	/** login(u, p) stores the account as register(u, p) does. */
	@Override
	public void login(String username, String password) {
		register(username, password);
	}
	
	@Override
	public void connect() {
		enable();
	}
	
	@Override
	public void disconnect() {
		disable();
	}
	
	@Override
	public void start() {
		startLinphone();
	}
	
	/** After new server settings the account stored by login is written again. */
	@Override
	public void restart() {
		// With no username from an earlier register, pendingSetup is not set, so nothing new is
		// written.
		if (this.username != null) {
			this.pendingSetup = true;
		}
		startLinphone();
	}
	
	@Override
	public void register() {
		enable();
	}
	
	@Override
	public void unregister() {
		disable();
	}
	
	/** An account has been set up (see setAccount). */
	@Override
	public boolean isRegistered() {
		return isInitialized();
	}
	
	/** Registered with the SIP server now. */
	@Override
	public boolean isOnline() {
		// core may be null, and a null core counts as offline.
		LinphoneCore core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		return isEnabled() && core != null && core.isRegistered();
	}
	
	@Override
	public boolean isConnected() {
		return isOnline();
	}
	
	@Override
	public String getAccount() {
		return getUsername();
	}
	
	@Override
	public boolean isSipActive() {
		return isEnabled();
	}
	
	@Override
	public void setSipEnabled(boolean enabled) {
		if (enabled) {
			enable();
		} else {
			disable();
		}
	}
	
	@Override
	public void setSipBusy(boolean busy) {
		setAutoOn(busy);
	}
	
	@Override
	public void dialSipPhone(String phone) {
		call(phone);
	}
	
	protected void applyAccount(){
		// Called directly by startLinphone or through SipInitTask; each pending register or
		// restart leads to one setAccount call.
		if (this.pendingSetup) {  			
			setAccount();
		}
	}
}
