package com.obtanex.quameeting.alarm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 闹钟响铃服务：循环播放铃声（通话中则用 in_call_alarm），按需振动，10 分钟后自动停止
 */
public class AlarmKlaxon extends Service {
	MediaPlayer mediaPlayer;
	AudioManager audioManager;
	int initialCallState;
	private TelephonyManager telephonyManager;
	private Vibrator vibrator;
	private final PhoneStateListener phoneStateListener = new KlaxonPhoneStateListener(this);
	private final AudioManager.OnAudioFocusChangeListener focusListener = new KlaxonAudioFocusListener(this);

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1: ringing timed out; 2: audio focus changed (arg1)
			if (msg.what == 1 || (msg.what == 2 && msg.arg1 == AudioManager.AUDIOFOCUS_LOSS)) {
				stopPlayback(audioManager);
				stopSelf();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Alarm alarm = intent == null ? null : (Alarm) intent.getParcelableExtra("intent.extra.alarm");
		if (alarm == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		stopPlayback(audioManager);
		initialCallState = telephonyManager.getCallState();
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		boolean inCall = initialCallState != TelephonyManager.CALL_STATE_IDLE;
		Uri ring = alarm.ringtone != null && !inCall ? alarm.ringtone
				: rawUri(inCall ? AlarmRawResources.in_call_alarm : AlarmRawResources.alarm_ring);
		if (!play(ring)) {
			play(rawUri(AlarmRawResources.fallbackring));
		}
		if (alarm.vibrate) {
			vibrator.vibrate(new long[] { 500, 500 }, 0);
		}
		handler.sendEmptyMessageDelayed(1, 10 * 60 * 1000);
		return START_STICKY;
	}

	private Uri rawUri(int id) {
		return Uri.parse("android.resource://" + getPackageName() + "/" + id);
	}

	private boolean play(Uri uri) {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnErrorListener(new KlaxonErrorListener(this));
			mediaPlayer.setDataSource(this, uri);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			mediaPlayer.setLooping(true);
			mediaPlayer.prepare();
			mediaPlayer.start();
			return true;
		} catch (Exception e) {
			Log.v("alarm_dev", "Cannot play " + uri + ": " + e);
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			return false;
		}
	}

	void stopPlayback(AudioManager manager) {
		handler.removeMessages(1);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		vibrator.cancel();
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		manager.abandonAudioFocus(focusListener);
	}

	@Override
	public void onDestroy() {
		stopPlayback(audioManager);
		super.onDestroy();
	}
}
