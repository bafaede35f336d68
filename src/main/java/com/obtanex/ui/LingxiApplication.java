/*
 * Application subclass that registers itself as a static singleton and sets up the app's shared
 * state for each process. onCreate records screen size, package version and telephony identifiers
 * into static fields, then initialises the business layer, starts and binds the core service,
 * builds the UserManager and image caches, and registers network and SMS-sent receivers. A
 * time-tick receiver, the SIP reconnect and the config sync run only in the process named after
 * the package. initUser and logout later rebuild or tear down the per-user part of that state.
 * Getters hand out objects created in onCreate, so callers that run earlier see null.
 */
package com.obtanex.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.obtanex.bll.BllManager;
import com.obtanex.bll.meeting.InviteHandler;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.ServiceBridge;
import com.obtanex.bll.service.push.IPushCallbackStub;
import com.obtanex.bll.service.push.IPushService;
import com.obtanex.bll.service.push.PushService;
import com.obtanex.bll.sip.SipClientHolder;
import com.obtanex.common.AppContext;
import com.obtanex.common.config.MeetingConfig;
import com.obtanex.common.contact.Contact;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.ImageFileCache;
import com.obtanex.util.PictureCache;
import com.obtanex.util.SMS;
import com.obtanex.util.SignUtil;

public class LingxiApplication extends Application {

    /**
     * Set by the constructor rather than onCreate, so getInstance returns this object as soon as
     * the framework instantiates the application, before any onCreate step has run.
     */
    static LingxiApplication instance = null;

    public Activity currentActivity;

    /**
     * Assigned in onCreate after the package lookup, so isNetworkConnected must not be called
     * before onCreate has reached that point.
     */
    ConnectivityManager connectivityManager;

    /**
     * versionName and versionCode come from this package's own PackageInfo in onCreate and keep
     * their defaults (null and 0) if that lookup throws.
     */
    public static String versionName;

    public static int versionCode;
    
    /**
     * deviceId, subscriberId and phoneNumber are read inside the same try as the package lookup,
     * so a NameNotFoundException leaves all three null; the telephony getters can themselves
     * return null.
     */
    public static String deviceId;
    
    public static String subscriberId;
    
    public static String phoneNumber;
    
    /**
     * Not assigned in this class; logout sets it back to null.
     */
    public static String sessionKey;

    /**
     * onCreate creates the first bridge, initUser unbinds and replaces it, and onTerminate unbinds
     * it.
     */
    private ServiceBridge coreService = null;

    UserManager userManager = null;

    private ImageFileCache fileHelper = null;

    private PictureCache pictureCache = null;

    private SMS.SMSSendReceiver smsReceiver = null;

    /**
     * Returns the object recorded by the constructor; it is null only before the application
     * object exists.
     */
    public synchronized static LingxiApplication getInstance() {
        return instance;
    }

    /**
     * Deletes the user's records and files through the alarm DAO and then flushes. onCreate calls
     * it on every start with the current user id.
     */
    public static void clearUserData(int userId) {
        DaoManager.getAlarmDao().clearUserRecords(userId);
        DaoManager.getAlarmDao().clearUserFiles(userId);
        DaoManager.getAlarmDao().flush();
    }

    /**
     * Clears only the cached data for the user, then flushes. logout calls it while the user id is
     * still valid.
     */
    public static void clearUserCache(int userId) {
        DaoManager.getAlarmDao().clearUserCache(userId);
        DaoManager.getAlarmDao().flush();
    }

    /**
     * Empty body; the context argument is not read.
     */
    public static void reserved(Context context) {
    }

    public LingxiApplication() {
        instance = this;
    }

    /**
     * Registered in onCreate for two actions, one of them CONNECTIVITY_ACTION, and unregistered in
     * onTerminate.
     */
    private BroadcastReceiver networkReceiver = new AppEventReceiver(this);

    /**
     * The same connection instance is passed to every bindService call for PushService.
     */
    private ServiceConnection pushConnection = new PushServiceConnection(this);
	
    /**
     * BIND_AUTO_CREATE creates PushService if it is not running. Binding completes asynchronously,
     * so a getPushBinder call that triggers it still returns the value the field holds at that
     * moment.
     */
    private void bindPushService() {
        bindService(new Intent(getApplicationContext(), PushService.class), pushConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Looks up this pid among the running app processes and returns its name, or null if no entry
     * matches. onCreate compares the result with the package name, and a null result fails that
     * comparison.
     */
    String getProcessName(Context c) {
        int pid = Process.myPid();
        String processName = null;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return processName;
    }

    /**
     * Each call starts a new ConfigFetchThread. The synchronized modifier serialises only the
     * thread's creation, not its work.
     */
    public synchronized void startSyncThread() {
        ConfigFetchThread t = new ConfigFetchThread(this);
        t.start();
    }

    /**
     * Repeats the business-layer part of onCreate for a freshly logged-in user. It stops the core
     * service and resets the last push ids, takes the push id from the stored "userid" preference,
     * re-runs BllManager.init, restarts the service and binds a new ServiceBridge.
     */
    public void initUser(int userid) {
        stopPushService();
        AppContext.getInstance().setContext(this);
        // If the stored "userid" is not a decimal integer, parseInt throws NumberFormatException
        // and the remaining steps of initUser do not run.
        AppContext.getInstance().setPushId(Integer.parseInt(DaoManager.getPreferenceStore().getString("userid")));
        // 初始化业务层
        BllManager.getInstance().init();
        // Matched by action and the default category, within this package.
        Intent serviceIntent = new Intent("com.obtanex.quameeting.bll.service.csnsplatform");
        serviceIntent.addCategory(Intent.CATEGORY_DEFAULT);
        serviceIntent.setPackage(getPackageName());
        // 启动核心服务
        startService(serviceIntent);
        // Unbinds the old bridge before the reference is replaced, so its connection is not left
        // bound with nothing pointing to it.
        if (coreService != null) {
            coreService.unbind();
        }
        coreService = new ServiceBridge();
        // 绑定核心服务
        coreService.bind(this);

    }

    public void initImageLoader(Context context) {
        // Worker threads run at priority 3 (NORM_PRIORITY 5 minus 2). Only one decoded size per
        // image is kept in memory, and disk-cache files are named by the MD5 of the image URI.
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    private TelephonyManager telephonyManager;

    /**
     * Created from the application context on first call and cached. onCreate uses its own local
     * TelephonyManager instead of this field.
     */
    public TelephonyManager getTelephonyManager() {
        if (null == telephonyManager)
            telephonyManager = (TelephonyManager) this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager;
    }

    public ServiceBridge getCoreService() {
        return coreService;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public ImageFileCache getFileHelper() {
        return fileHelper;
    }
    
    /**
     * Returns false when there is no active network, and also when one exists but is not yet
     * connected.
     */
    public boolean isNetworkConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Stops the service addressed by the same action and package that onCreate and initUser start.
     * It then writes "0" to both last push id preferences.
     */
    public void stopPushService() {
        Intent serviceIntent = new Intent("com.obtanex.quameeting.bll.service.csnsplatform");
        serviceIntent.addCategory(Intent.CATEGORY_DEFAULT);
        serviceIntent.setPackage(getPackageName());
        stopService(serviceIntent);
        DaoManager.getPreferenceStore().putString("lastpushid", "0");
        DaoManager.getPreferenceStore().putString("lastlicensepushid", "0");
    }

    /**
     * Not assigned in this class. getPushBinder and startUdpPush bind to PushService only while it
     * is null.
     */
    IPushService pushBinder;

    /**
     * The first call usually returns null, because the bind it triggers finishes later.
     */
    public IPushService getPushBinder() {
        if (pushBinder == null) {
            bindPushService();
        }
        return pushBinder;
    }

    /**
     * Starts only when the "udppush" property is "2" and a user push id is set. After logout the
     * push id is -1, so nothing starts.
     */
    public void startUdpPush() {
        if (ConfigReader.getProperty("udppush").equals("2") && AppContext.getInstance().getPushId() > 0) {
            PushService.start(getInstance());
            if (pushBinder == null) {
                bindPushService();
            }
        }
    }

    /**
     * Stops PushService under the same "udppush" value of "2", but leaves any binding in place.
     */
    public void stopUdpPush() {
        if (ConfigReader.getProperty("udppush").equals("2")) {
            PushService.stop(getInstance());
        }
    }

    IPushCallbackStub pushListener = new SipEventRelay(this);

    Handler handler = new SipHandler(this);

    /**
     * Tears down the session in a fixed order. Push is stopped and per-user data is cleared by the
     * current id, then the ids are reset to -1 and profile settings are blanked. Finally the core
     * service is stopped, the session key and DAO caches are dropped, and SIP is disconnected.
     */
    public void logout() {
        if (!ConfigReader.getProperty("udppush").equals("1") && ConfigReader.getProperty("udppush").equals("2")) {
            stopUdpPush();
        }
        // This call and the key on the next line both read getUserId(), so they must stay above
        // setUserId(-1). For user 42 the key is "ExistNewCallRecorder_42"; if moved below, it
        // would become "ExistNewCallRecorder_-1".
        clearUserCache(userManager.getUserId());
        DaoManager.getPreferenceStore().putPreference(int.class, "ExistNewCallRecorder_" + userManager.getUserId(), 0);
        AppContext.getInstance().setPushId(-1);
        userManager.setUserId(-1);
        userManager.saveSetting("email", "");
        userManager.saveSetting("username", "");
        userManager.saveSetting("avatar", "0");
        userManager.saveSetting("avatarurl", "");
        userManager.saveSetting("sign", "");
        userManager.saveSetting("upload_local_contact", "");
        // Also zeroes the "lastpushid" and "lastlicensepushid" preferences.
        getInstance().stopPushService();
        LingxiApplication.sessionKey = null;
        DaoManager.clearCaches();
        SipClientHolder.getSipClient().disconnect();
    }

    public String pendingMessage = null;

    private final PhoneStateListener phoneStateListener = new CallStateListener(this);

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate() {
        super.onCreate();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
        // Captured once at startup, so later rotation does not update these values.
        MeetingConfig.state = wm.getDefaultDisplay().getWidth();
        MeetingConfig.flag = wm.getDefaultDisplay().getHeight();
        // the stats agent's settings: the stats address and the build's channel (event names start with the channel)
        MeetingConfig.serverUrl = ConfigReader.getProperty("postclassname");
        MeetingConfig.checksum = MeetingConfig.appTag = ConfigReader.getChannel();
        PackageManager pm = getPackageManager();
        // A local TelephonyManager that shadows the cached field used by getTelephonyManager.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        PackageInfo pkgInfo;
        try {
            pkgInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = pkgInfo.versionName;
            versionCode = pkgInfo.versionCode;
            deviceId = telephonyManager.getDeviceId();
            subscriberId = telephonyManager.getSubscriberId();
            phoneNumber = telephonyManager.getLine1Number();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Assigned outside the try, so it is set even when the package lookup fails.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        
        AppContext.getInstance().setContext(this);
        // Same parse as in initUser; a non-numeric stored "userid" throws here and aborts
        // application start.
        AppContext.getInstance().setPushId(Integer.parseInt(DaoManager.getPreferenceStore().getString("userid")));
        // 初始化业务层
        BllManager.getInstance().init();
        Intent serviceIntent = new Intent("com.obtanex.quameeting.bll.service.csnsplatform");
        serviceIntent.setPackage(getPackageName());
        startService(serviceIntent);
        // The first bridge of the process. No earlier bridge exists, so there is nothing to
        // unbind.
        coreService = new ServiceBridge();
        coreService.bind(this);
        
        // Until this line, getUserManager() returns null.
        userManager = new UserManager(this);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtanex.quameeting.corporation.broadcast.net");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
        
        // The image loader is configured before the file and picture caches are created.
        initImageLoader(getApplicationContext());
        fileHelper = new ImageFileCache(this);
        pictureCache = new PictureCache(this);

        smsReceiver = new SMS.SMSSendReceiver();
        smsReceiver.listener = new InviteHandler();
        IntentFilter iFilter = new IntentFilter("SMS_SEND_ACTIOIN");
        registerReceiver(smsReceiver, iFilter);
        // Application.onCreate runs once in every process of the app. The tick receiver, SIP
        // reconnect and config sync run only where the process name equals the package name.
        if (getPackageName().equals(getProcessName(this))) {
            TimeTickReceiver receiver = new TimeTickReceiver(this);
            IntentFilter tickFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
            registerReceiver(receiver, tickFilter);
            // Reconnects SIP at start only when a positive user id and a non-empty session key are
            // both present, the same test LoginActivity uses to skip the login screen.
            if (userManager.getUserId() > 0 && CommonUtils.isNotEmpty(SignUtil.getSessionKey())) {
                SipClientHolder.getSipClient().connect();
            }
            startSyncThread();
        }
        Contact.init(this);

        // Runs on every start for whatever user id the UserManager reports.
        LingxiApplication.clearUserData(userManager.getUserId());
        // Starts the device report on its own thread whenever the stored "IsFirst" value is
        // anything other than "NO".
        if (!DaoManager.getPreferenceStore().getString("IsFirst").equals("NO")) {
            new Thread(new DeviceReportTask(this)).start();
        }

    }

    @Override
    public void onLowMemory() {
        // Asks the VM for a collection before the default low-memory handling.
        System.gc();
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        // The platform does not call onTerminate on real devices, so these releases happen only in
        // emulated processes.
        super.onTerminate();
        coreService.unbind();
        unregisterReceiver(networkReceiver);
        if (null != smsReceiver) {
            unregisterReceiver(smsReceiver);
        }
    }

}
