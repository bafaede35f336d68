package com.obtanex.bll.service.incall;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.ui.LingxiApplication;

import java.util.concurrent.Executors;

/**
 * Driven by startService intents. "operation" 101 ends the call, 100 answers after 200 ms, 102
 * starts handling and listens for phone state, and 103 stops handling and stops the service.
 */
public class ModifyPhoneStateService extends Service {
	String incomeNumber = "";
	int meetingId = 0;
	public static int OPERATION_NONE = -1;
	PhoneStateHandler phoneStateHandler = null;
	boolean sipPhone = false;
	boolean receiverRegistered = false;
	UserManager appManager;
	ActivityManager activityManager;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	Handler handler ;
	@Override
	public void onCreate() {
		super.onCreate();
		handler = new ServiceMessageHandler(this);
		appManager = ((LingxiApplication)getApplication()).getUserManager();
		activityManager = (ActivityManager) getSystemService(ModifyPhoneStateService.ACTIVITY_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void endCall(){
		Executors.newSingleThreadExecutor().execute(new EndCallTask(this));
	}
	

	@SuppressWarnings("deprecation")
	public void answerCall(){
		sendMediaButtonAnswer(this, null);
	}
	
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		int operation = 0;
		if (intent != null) {
			if (intent.hasExtra("IPhoneStateHandle")) {
				try {
					// The handler class is named in the intent and must implement
					// PhoneStateHandler with an accessible no-argument constructor. If loading
					// fails or the type does not match, the previous handler stays and still
					// receives onIntent.
					Class<?> handlerClass = Class.forName(intent.getStringExtra("IPhoneStateHandle"), false, ModifyPhoneStateService.class.getClassLoader());
					if (PhoneStateHandler.class.isAssignableFrom(handlerClass)) {
						phoneStateHandler = (PhoneStateHandler) handlerClass.newInstance();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				if (phoneStateHandler != null) {
					phoneStateHandler.onIntent(intent);
				}

			}
			// Without an "operation" extra the request ends the call. A null intent leaves
			// operation 0, which matches no case.
			operation = intent.getIntExtra("operation", 101);
			// These fields keep their earlier values when a later intent omits them.
			if (intent.hasExtra("incomeNumber")) {
				incomeNumber = intent.getStringExtra("incomeNumber");
			}
			if(intent.hasExtra("meetingid")){
				meetingId = intent.getIntExtra("meetingid", 0);
			}
			if(intent.hasExtra("sipPhone")){
				sipPhone = intent.getBooleanExtra("sipPhone", false);
			}
		}
		Log.i("FloatingWindowService","onStartCommand" + operation + "__meetingid:" + meetingId + "__incomeNum" + incomeNumber);
		switch (operation) {
		
			case 101: {//挂断电话
				// Clears pending end and answer messages so only the newest request runs.
				handler.removeMessages(300);
				handler.removeMessages(200);
				handler.sendEmptyMessage(300);
				break;
			}
			case 100:
				handler.removeMessages(300);
				handler.removeMessages(200);
				// Message 200 has no case in ServiceMessageHandler, so its default branch answers
				// the call.
				handler.sendEmptyMessageDelayed(200, 200);
				break;
			case 102: {
				handler.removeMessages(500);
				handler.sendEmptyMessage(500);
				// sipPhone is parsed above from this same intent, so it must arrive with 102 for
				// SIP states to be received.
				registerPhoneReceiver();
				break;
			}
			case 103:{
				handler.removeMessages(400);
				handler.sendEmptyMessage(400);
				unregisterPhoneReceiver();
				stopSelf();
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	 BroadcastReceiver phoneStateReceiver = new PhoneStateReceiver(this); 
		/** 1 while the speaker is on for the SIP call (see updateSipPhone). */
		public static int speakerState = 0;
		public static void updateSipPhone(Context context,boolean sip){
			speakerState = sip ? 1 : 0;
			((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(sip);
		}
		/**
		 * The flag keeps the receiver from being registered twice. It also guards unregistering
		 * one that is not registered, which makes unregisterReceiver throw.
		 */
		public synchronized void registerPhoneReceiver(){
			if(!receiverRegistered){
				Log.i("phoneStateReceiver", "registPhoneStateReceiver");
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.intent.action.PHONE_STATE");
				if(sipPhone)
					filter.addAction("android.intent.action.SIP_PHONE_STATE");
				filter.setPriority(Integer.MAX_VALUE);
				registerReceiver(phoneStateReceiver, filter);
				receiverRegistered = true;
			}
			
		}
		public synchronized void unregisterPhoneReceiver(){
			if(receiverRegistered){
				Log.i("phoneStateReceiver", "unregistPhoneStateReceiver");
				unregisterReceiver(phoneStateReceiver); 
				receiverRegistered = false;
			}
		}
		
		private void sendHeadsetPlug(Context context, int state) {
			Intent localIntent = new Intent("android.intent.action.HEADSET_PLUG");
			localIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			localIntent.putExtra("state", state);
			localIntent.putExtra("name", "Headset");
			try {
				context.sendOrderedBroadcast(localIntent, null);
			} catch (Exception e) {
				Log.i("FloatingWindowService", "send ACTION_HEADSET_PLUG exception");
			}
		}

		/**
		 * Reports a headset as plugged, sends the media-button event, then reports it unplugged.
		 * The unplug is skipped if the button broadcast throws.
		 */
		@SuppressWarnings("deprecation")
		private void sendMediaButtonAnswer(Context context, String number) {
			sendHeadsetPlug(context, 1);

			Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
			KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
			intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
			try {
				context.sendOrderedBroadcast(intent, "android.permission.CALL_PRIVILEGED");
				sendHeadsetPlug(context, 0);
			} catch (Exception e) {
				Log.i("FloatingWindowService", "接听广播发异常");
			}
		}

}
