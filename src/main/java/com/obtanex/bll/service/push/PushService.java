/*
 * Keeps an MQTT connection open in the background, driven by intents: start, stop, keep-alive,
 * reconnect and send actions arrive through startService or AlarmManager alarms and are dispatched
 * in onStart. The started flag, persisted in shared preferences, and the connection field are the
 * state that connect, keepAlive, ConnectivityReceiver and stopConnection set and clear. Failed
 * connects retry with a growing delay, and bound clients receive messages through the callbacks
 * list.
 */
package com.obtanex.bll.service.push;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.c.a.o;
import com.c.a.t;

import java.io.IOException;

/**
 * Background service that keeps the MQTT push connection alive.
 */
public class PushService extends Service {
	static t mqttPersistence = null;
	static boolean cleanStart = true;
	static short keepAliveSeconds = 60;
	static int[] qualitiesOfService = new int[] { 0 };
	static int qualityOfService = 0;
	static boolean retainedPublish = false;
	private static String mqttServer;
	static String mqttPort;
	/**
	 * Also the intent extra key under which start passes the push id and onStartCommand reads it
	 * back into uid.
	 */
	public static String prefix="obtanex";
	/**
	 * Taken from each non-null intent in onStartCommand, -1 when the extra is absent; used only
	 * when AppContext has no positive push id.
	 */
	private int uid = -1;
	/**
	 * Static, so the five-minute throttle in start holds across callers in one process; its
	 * initial 0 lets the first call through.
	 */
	private static long lastStartTime;
	
	private final static String startAction=prefix+".START";
	private final static String stopAction=prefix+".STOP";
	private static final String keepAliveAction=prefix+".KEEP_ALIVE";
	private static final String reconnectAction=prefix+".RECONNECT";
	private static final String sendAction=prefix+".SEND";

	public static String appName="Tokudu";
	
	//是否人工停止了服务
	static boolean stopRequested=false;	
	static int serviceCount = 0;  

	private ConnectivityManager connectivityManager;
	private boolean started;
	private SharedPreferences preferences;
	
	private LogFile logFile;
    private NotificationManager notificationManager;
	/**
	 * Reference time for the retry backoff in scheduleReconnect, set in onCreate.
	 */
	long lastConnectTime;
	MqttConnection connection;
	Handler handler;
	public static void start(Context ctx) {	
		Log.i("DemoPushService", "actionStart");
		 long now =System.currentTimeMillis();
		// Rate limit: a call within 300000 ms (five minutes) of the last accepted one sends no
		// intent at all.
		if(now-lastStartTime>5*60*1000){
			Intent i = new Intent(ctx, PushService.class);	
			if(AppContext.getInstance().getPushId()>0){
				// The extra is added only for a positive push id; without it onStartCommand
				// records -1.
				i.putExtra(prefix, AppContext.getInstance().getPushId());		 
			}
            i.setAction(startAction);
			ctx.startService(i);
			Log.i("DemoPushService", "actionStart_startService");
			lastStartTime =System.currentTimeMillis();
		}
	}

	public static void stop(Context ctx) {
		stopRequested=true;
		Intent i = new Intent(ctx, PushService.class);
		i.setAction(stopAction);
		ctx.startService(i);
		Log.i("DemoPushService", "actionStop");
	}
	
	/**
	 * Messages with a throwable go to the error log, plain ones to the info log; both are appended
	 * to the log file if one was opened, ignoring write failures.
	 */
	void logError(String message, Throwable e) {
		if (e != null)
			Log.e("DemoPushService", message, e);
		else
			Log.i("DemoPushService", message);

		if (logFile != null) {
			try {
				logFile.println(message);
			} catch (IOException ie) { }
		}
	}

	public void log(String message) {
		logError(message, null);
	}
	
	/** Reconnect if the service is started but has no connection. */
	synchronized void reconnectIfNecessary() {
		// Started with no connection is what a lost network, a failed keep-alive or a failed
		// connect leaves behind; a stopped service is left alone.
		if (started && connection == null) {
			log("Reconnecting...");

			connect();
		}
	}

	/** Persist whether the service is started. */
	private void setStarted(boolean enabled) {
		// commit writes synchronously, so the flag survives a crash and onCreate can restore the
		// connection through wasStarted.
		preferences.edit().putBoolean("isStarted", enabled).commit();
		started = enabled;
	}
	
	private boolean wasStarted() {
		// Reads the persisted flag rather than the field, which is false in a freshly created
		// service.
		return preferences.getBoolean("isStarted", false);
	}
	 
	/** Start the service if it's not already started. */
	private synchronized void startConnection() {
		Log.i("DemoPushService", "start");
		log("Starting service... Uid:"+AppContext.getInstance().getPushId());
		// Returns early only when started, a connection with a client exists and that client's b()
		// returns true.
		if (started && connection != null && connection.client != null
				&& connection.client.b()) {
			Log.w("DemoPushService", "Attempt to start connection that is already active");
			return;
		}
		connect();
		registerReceiver(connectivityReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}
	
	/** Stop the service and everything associated with it. */
	private synchronized void stopConnection() {
		Log.i("DemoPushService", "stop");
		if (!started) {
			Log.w("DemoPushService", "Attempt to stop connection not active.");
			return;
		}
		
        // Clearing started first means reconnectIfNecessary, reached from the connectivity
        // receiver, no longer connects.
        setStarted(false);

		unregisterReceiver(connectivityReceiver);

		cancelReconnect();

		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	private synchronized void connect() {
        Log.i("DemoPushService", "connect");
		log("Connecting...");

		// Server and port are re-read on every attempt, so changed settings apply at the next
		// connect.
		mqttServer=DaoManager.getInstance().getString("mqttServer");
		mqttPort=DaoManager.getInstance().getString("mqttPort");

		// The push id from AppContext wins over uid; each is used only when positive.
		String deviceID=null;
		if(AppContext.getInstance().getPushId()>0){
			deviceID =AppContext.getInstance().getPushId()+"";
		}else if(uid>0){
			deviceID =uid+"";
		}
		
		// A numeric id of zero or less is discarded; a null id makes parseInt throw and stays
		// null, and non-numeric ids pass through unchanged.
		try{
			int id=Integer.parseInt(deviceID);
			if(id<=0){
				deviceID=null;
			}
		}catch(Exception e){
			// non-numeric ids are used as they are
		}
		// Without an id the method returns without marking the service started.
		if (deviceID == null) {
			log("Device ID not found.");
		} else {
			sendGetPush();
			try {
				
				connection = new MqttConnection(this, mqttServer, deviceID); 
			} catch (o e) {
				// Connection failed; retry later if the network is up.
				e.printStackTrace();
				log("MqttException: "
						+ (e.getMessage() != null ? e.getMessage()
								: "NULL"));
				
				// Retries are scheduled only while the network is up; otherwise
				// ConnectivityReceiver calls reconnectIfNecessary once connectivity returns.
				if (isNetworkConnected()) {
					scheduleReconnect(lastConnectTime);
				}
			}

			// Set even when the connection attempt threw, so reconnectIfNecessary still treats the
			// service as started and can retry.
			setStarted(true);
		}

	}
	
	/**
	 * Runs for the send action; anything thrown as o is printed and dropped.
	 */
	private synchronized void sendMessages(){
		try {
			
			if (started && connection != null) {
				connection.sendSms();
			}
		} catch (o e) {
			e.printStackTrace();
			
		}
	}



	/** Check the connection and send a ping message. */
	private synchronized void keepAlive() {
		 Log.i("DemoPushService", "keepAlive");
		try {
			if (started && connection != null) {
				connection.sendKeepAlive();
			}
		} catch (o e) {
			// A failed ping tears the connection down and clears the field, so
			// reconnectIfNecessary, for example on the next connectivity change, opens a new one.
			logError("MqttException: "
					+ (e.getMessage() != null ? e.getMessage()
							: "NULL"), e);

			// Terminate existing connection
			connection.disconnect();
			connection = null;
			cancelReconnect();
		}
	}

	/** Query ConnectivityManager for the current state of the network. */
	final boolean isNetworkConnected() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		if (info == null)
			return false;

		return info.isConnected();
	}
	
	/** Receives notifications from ConnectivityManager. */
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

	/**
	 * Bound clients register here through PushServiceBinder; RemoteCallbackList itself drops
	 * entries whose client process has died.
	 */
	RemoteCallbackList<IPushCallback> callbacks = new RemoteCallbackList<IPushCallback>();
	
	public void publish(String topic, String data) {
		try {
			connection.publishToTopic(topic, data);
		} catch (o e) {
			e.printStackTrace();
		}
	}

	public void broadcastMessage(String topic, String message, String packetId) {
	    // beginBroadcast snapshots the registered callbacks, and finishBroadcast must follow
	    // before another broadcast can begin.
	    final int n = callbacks.beginBroadcast();

	    for (int i = 0; i < n; i++) {
	        IPushCallback cb = callbacks.getBroadcastItem(i);
	        try {
				cb.onPushMessage(topic, message, packetId);
			} catch (RemoteException e) {
				Log.e("DemoPushService", "", e);
				// The first RemoteException ends the loop, so later callbacks miss this message;
				// finishBroadcast still runs.
				break;
			}
	    }
	    callbacks.finishBroadcast();
	}

	private final IPushServiceStub serviceBinder = new PushServiceBinder(this);
	
	public IBinder onBind(Intent arg0) {
		return serviceBinder; 
	}
	@Override
	public void onCreate() {
		super.onCreate(); 
		handler = new PushMessageHandler(this);
		Log.i("DemoPushService","onCreate_in"); 
		log("Creating service");
		lastConnectTime = System.currentTimeMillis();
		try {
			logFile = new LogFile();

			Log.i("DemoPushService","Opened log at " + logFile.getPath());
		} catch (IOException e) {
			Log.e("DemoPushService","Failed to open log", e);
		}
		preferences = getSharedPreferences("DemoPushService", MODE_PRIVATE);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);		

		if(isNetworkConnected()){
			recoverCrashedService();			
		}else{
			Log.i("DemoPushService","no network");
		} 
		
		Log.i("DemoPushService","onCreate_out"); 
	}
	
	private void recoverCrashedService() {
		Log.i("DemoPushService","handleCrashedService");
        // Only a service whose persisted flag says started is brought back; the keep-alive alarm
        // is cancelled before the connection is rebuilt.
        if (wasStarted()) {
            log("Handling crashed service...");
            stopKeepAlives();
            startConnection();
		}
	}

	public void onDestroy() {

		Log.i("DemoPushService","onDestroy");
		log("Service destroyed (started=" + started + ")");

		if (started) {
			stopConnection();
		}

		callbacks.kill();

		try {
			if (logFile != null)
				logFile.close();
		} catch (IOException e) { }
		
        // Unless stop was requested, a start alarm 3000 ms later brings the service back.
        if (!stopRequested) {  
            Intent i = new Intent();
            i.setClass(this, PushService.class);
            i.setAction(startAction);
            // Request code 0 is used everywhere. Intents that differ only in action
            // stay distinct, so the start, keep-alive and reconnect alarms do not replace each
            // other.
            PendingIntent pi = PendingIntent.getService(this, 0,
                    i, PendingIntent.FLAG_IMMUTABLE);

            AlarmManager am = (AlarmManager)getSystemService (Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+3000, pi);  
        }  
        
        stopRequested=false;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		// Without a network the intent's action is not handled; instead a one-shot keep-alive
		// intent is scheduled 600000 ms (ten minutes) later.
		if (!isNetworkConnected()) {
           Log.w("DemoPushService","network is unavaliable");
           Intent i = new Intent();
           i.setClass(this, PushService.class);
           i.setAction(keepAliveAction);
           PendingIntent pi = PendingIntent.getService(this, 0,
                   i, PendingIntent.FLAG_IMMUTABLE);

           AlarmManager am = (AlarmManager)getSystemService (Context.ALARM_SERVICE);
           am.set (AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+600000L, pi);

		}else{
			// A null intent, as delivered when the system restarts the service, is handled as a
			// start.
			if(intent==null){
				Log.i("DemoPushService","restart intent is null");
				intent=new Intent();
				intent.setAction(startAction);
			}
			Log.i("DemoPushService","onStart");
			log("Service started with intent=" + intent);
			
			if(intent.getAction().equals(stopAction)){
				stopConnection();
				stopSelf();
				System.exit(0);
			}else if(intent.getAction().equals(startAction)){
				startConnection();
			}
			else if(intent.getAction().equals(keepAliveAction)){
				keepAlive();
			}
			else if(intent.getAction().equals(reconnectAction)){
				if (isNetworkConnected()) {
					reconnectIfNecessary();
				}
	
			}
			else if(intent.getAction().equals(sendAction)){
				sendMessages();
			}
		}

	}
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		log("startCommand");
		// The base method forwards to onStart, so uid is updated before onStart handles the
		// intent; an intent without the extra resets uid to -1.
		if (intent != null) {
			uid = intent.getIntExtra(prefix, -1);
		}
		return super.onStartCommand(intent, START_STICKY, startId);
	}
	
	// Sets an restart alarm on the service
	public void scheduleReconnect(long startTime) {
		 Log.i("DemoPushService","scheduleReconnect");
		// the last retry interval
		long interval = preferences.getLong("retryInterval", 10 * 1000);

		// Calculate the elapsed time since the start
		long now = System.currentTimeMillis();
		long elapsed = now - startTime;

		// Set an appropriate interval based on the elapsed time since start 
		if (elapsed < interval) {
			interval = Math.min(interval * 4, 10 * 60 * 1000);
		} else {
			interval = 10 * 1000;
		}
		
		log("Rescheduling connection in " + interval + "ms.");

		// Save the new interval
		preferences.edit().putLong("retryInterval", interval).commit();

		Intent i = new Intent();
        i.setClass(this, PushService.class);
        i.setAction(reconnectAction);
        PendingIntent pi = PendingIntent.getService(this, 0,
                i, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager)getSystemService (Context.ALARM_SERVICE);
        // One-shot alarm firing the reconnect action; cancelReconnect builds an equal intent so it
        // matches this alarm.
        am.set(AlarmManager.RTC_WAKEUP ,interval+now, pi);  
	}

	// Cancels the reconnect alarm on the service
	public void cancelReconnect() {
		 Log.i("DemoPushService","cancelReconnect");
		Intent i = new Intent();
        i.setClass(this, PushService.class);
        i.setAction(reconnectAction);
        PendingIntent pi = PendingIntent.getService(this, 0,
                i, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager)getSystemService (Context.ALARM_SERVICE);
        am.cancel(pi);
	}

	final void startKeepAlives() {
		Log.i("DemoPushService","startKeepAlives");
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(keepAliveAction);
		PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Repeats every 60000 ms from a minute after now; stopKeepAlives cancels it by building
		// the same intent.
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+60*1000, 60*1000, pi);
	}

	final void stopKeepAlives() {
		Log.i("DemoPushService","stopKeepAlives");
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(keepAliveAction);
		PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}
	
	/**
	 * Same id choice as connect but without the numeric check; null when neither id is positive.
	 */
	public String getPushDeviceId(){
		String did=null;
		if(AppContext.getInstance().getPushId()>0){
			did=AppContext.getInstance().getPushId()+"";
		}
		else if(uid>0){
			did=uid+"";
		}
		return did;

	}
	public void sendGetPush(){
		 Log.i("DemoPushService","sendGetPush");
		Intent i=new Intent();
		i.setAction("com.obtanex.quameeting.push.message");
		i.putExtra("action", "getpush");
		sendBroadcast(i);
	}

}
