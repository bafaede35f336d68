/*
 * Shows a meeting invitation over the lock screen and turns the screen on. It holds a partial wake
 * lock from onCreate until onStop, or until the meeting id proves unknown. onStart vibrates and
 * rings according to ringer settings and takes a screen wake lock; onStop undoes both through the
 * static stopRinging. The vibrator, ringer and screen lock are static and shared by all instances,
 * so stopRinging needs no instance. The submit button opens AirMeetingDetailActivity on its home
 * fragment and closes the dialog.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.RingtonePlayer;

import java.text.SimpleDateFormat;

public class MeetingInviteDialog extends BaseActivity implements
		View.OnClickListener {

	/**
	 * No initial delay, then 1000 ms on and 1000 ms off. startRinging passes repeat index 1, so
	 * the on/off pair loops until cancelled.
	 */
	static final long[] VIBRATE_PATTERN = { 0, 1000, 1000 };

	static Vibrator vibrator;

	int meetingId;

	/**
	 * Delay in ms before ringRunnable is first posted, and only when the ring volume is above 0.
	 */
	int ringDelay = 1000;
	int ringCount = 0;
	int ringTimeout = 180;

	Handler handler = new Handler();

	Runnable ringRunnable = new RepeatRunnable(this);

	UserManager userManager;
	Meeting meeting;

	public static RingtonePlayer ringer;
	static PowerManager.WakeLock wakeLock;
	private PowerManager.WakeLock locationWakeLock = null;

	/**
	 * Reads ringer into a local and clears the field before stopping it. The screen lock is
	 * released only if it is held, so repeated calls are harmless.
	 */
	public static void stopRinging() {
		if (vibrator != null)
			vibrator.cancel();
		if (ringer != null) {
			RingtonePlayer tmp = ringer;
			ringer = null;
			tmp.stop();
		}
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
	}

	private void bindViews() {

		TextView nameView = (TextView) findViewById(R.id.name);
		TextView timeView = (TextView) findViewById(R.id.time);
		TextView titleView = (TextView) findViewById(R.id.title);

		View btn = findViewById(R.id.submit_btn);
		btn.setOnClickListener(this);

		nameView.setText(meeting.createUname);

		// Year, month, day and 24-hour time for the invitation text.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日HH:mm");



		// The string resources are parsed as HTML, so any markup in them is rendered.
		timeView.setText(Html.fromHtml(getString(
				R.string.meeting_invite_time_text,
				sdf.format(meeting.startTime))));

		titleView.setText(Html.fromHtml(getString(
				R.string.meeting_invite_title_text, meeting.title)));
	}

	private void openMeetingDetail() {

		Intent intent = new Intent(this, AirMeetingDetailActivity.class);
		intent.putExtra("meetingid_key", meetingId);
		intent.putExtra("fragment_key", 2);
		// SINGLE_TOP reuses the detail screen when it is already on top. Either way this dialog
		// then finishes.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);

		finish();
	}

	/**
	 * Every key, including back, is swallowed without reaching the default handling, so only the
	 * submit button leaves the dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	private void startRinging() {
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		int ringerMode = am.getRingerMode();
		int vibrateMode = am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);

		if (vibrator == null)
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// Vibrates in vibrate mode, or in normal mode when the ringer vibrate setting is on.
		// Silent mode never vibrates.
		if (ringerMode == AudioManager.RINGER_MODE_VIBRATE
				|| ((ringerMode == AudioManager.RINGER_MODE_NORMAL) && vibrateMode == AudioManager.VIBRATE_SETTING_ON))
			vibrator.vibrate(VIBRATE_PATTERN, 1);
		int volume = am.getStreamVolume(AudioManager.STREAM_RING);


		// The sound and its repeat runnable start only when the ring stream volume is above 0.
		if (volume > 0) {
			ringer = RingtonePlayer.create(this, R.raw.invite_ring, -1);

			if (ringer != null)
				ringer.play();
			handler.postDelayed(ringRunnable, ringDelay);
		}

		// The screen lock is created once and kept statically. Each onStart acquires it, and
		// ACQUIRE_CAUSES_WAKEUP lights the screen when it is acquired.
		if (wakeLock == null) {
			PowerManager pManager = ((PowerManager) getSystemService(POWER_SERVICE));
			wakeLock = pManager.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP, "Sipdroid.onState");
		}
		wakeLock.acquire();

	}

	/**
	 * Creates and acquires the partial lock only when none is held, so a second call does not
	 * stack a second lock.
	 */
	private void acquireLocationLock() {

		if (locationWakeLock == null) {


			locationWakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
					.newWakeLock(
							PowerManager.PARTIAL_WAKE_LOCK
									| PowerManager.ON_AFTER_RELEASE,
							"PostLocationService");

			if (locationWakeLock != null)
				locationWakeLock.acquire();
		}
	}

	private void releaseLocationLock() {
		if (locationWakeLock != null) {
			locationWakeLock.release();
			locationWakeLock = null;
		}
	}

	@Override
	protected void onStart() {

		startRinging();

		super.onStart();

	}

	@Override
	protected void onStop() {

		stopRinging();

		super.onStop();

		releaseLocationLock();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		acquireLocationLock();

		meetingId = getIntent().getIntExtra("meetingid", 0);

		userManager = ((LingxiApplication) getApplication()).getUserManager();

		meeting = userManager.meetingService.findMeetingPlace(meetingId);

		// An unknown meeting id releases the partial lock at once, instead of waiting for onStop.
		if (meeting == null) {
			releaseLocationLock();
			finish();
		} else {

			Window win = getWindow();
			// These flags let the dialog show above the keyguard, turn the screen on and keep it
			// on while visible.
			win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

			win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			setContentView(R.layout.meeting_invite_dialog);

			bindViews();

			new Handler().postDelayed(new InviteDialogRefresher(this), 2000);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.submit_btn:
			openMeetingDetail();
			break;
		}

	}

}
